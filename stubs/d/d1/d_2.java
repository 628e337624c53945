// Stand-in for a drawee holder drawn inside a custom view: a the DraweeHolder (center crop, round
// as a circle, no fade), b the bounds the drawable is drawn in. b(drawable) sets what is drawn,
// a(canvas) draws it.
package d.d1;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import d.b1.g.f.a_2;

public class d_2 {
    public final d.b1.g.i.b_2<a_2> a;
    public final Rect b = new Rect();
    private final View host;
    private Drawable drawable;

    private final Drawable.Callback callback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            host.invalidate();
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            host.postDelayed(what, Math.max(0L, when - android.os.SystemClock.uptimeMillis()));
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            host.removeCallbacks(what);
        }
    };

    public d_2(View host) {
        this.host = host;
        d.b1.g.f.b_2 builder = new d.b1.g.f.b_2(host.getResources());
        builder.b = 0;
        builder.p = d.b1.g.f.d_2.a();
        this.a = new d.b1.g.i.b_2<>(builder.a());
    }

    /** Sets the drawable drawn in b. */
    public void b(Drawable d) {
        if (drawable == d) return;
        if (drawable != null) drawable.setCallback(null);
        drawable = d;
        if (d != null) {
            d.setCallback(callback);
            d.setBounds(b);
        }
        host.invalidate();
    }

    /** Moves the drawing bounds. */
    public void c(int left, int top, int right, int bottom) {
        b.set(left, top, right, bottom);
        if (drawable != null) drawable.setBounds(b);
    }

    /** Draws the drawable in its bounds. */
    public void a(Canvas canvas) {
        if (drawable == null) return;
        drawable.setBounds(b);
        drawable.draw(canvas);
    }
}
