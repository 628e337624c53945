package app.images;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Size;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One image drawn by a self-drawing view: a drawee holder of the image pipeline (d.b1) and the
 * bounds its drawable is drawn in. The host view draws drawable itself and must claim it in
 * verifyDrawable, so the drawable's invalidations (image arrived, fade) redraw the host. The host
 * also passes its attach / detach on to holder (f / g).
 */
public class ImageSlot {
    public final d.b1.g.i.b_2<d.b1.g.f.a_2> holder;
    public final View host;
    public final Rect bounds = new Rect();
    /** The requests this slot loaded, newest last. */
    public final List<d.b1.j.q.b_2> requests = new ArrayList<>();
    public Drawable drawable;

    public ImageSlot(d.b1.g.i.b_2<d.b1.g.f.a_2> holder, View host) {
        this.holder = holder;
        this.host = host;
    }

    /** Sets what is drawn (null for nothing) and redraws the host. */
    public void setDrawable(Drawable d) {
        if (drawable == d) {
            return;
        }
        if (drawable != null) {
            drawable.setCallback(null);
        }
        drawable = d;
        if (d != null) {
            d.setBounds(bounds);
            d.setCallback(host);
        }
        host.invalidate();
    }

    public void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
        if (drawable != null) {
            drawable.setBounds(bounds);
        }
    }

    /** Loads uri, decoded at about size, into the holder and draws the holder's drawable. */
    public void load(Uri uri, Size size) {
        if (uri == null) {
            return;
        }
        d.b1.j.q.c_2 builder = d.b1.j.q.c_2.b(uri);
        if (size != null) {
            builder.c = new d.b1.j.d.e_2(size.getWidth(), size.getHeight());
        }
        d.b1.j.q.b_2 request = builder.a();
        requests.add(request);
        d.b1.g.c.c_2 controllerBuilder = d.b1.g.a.a.b_2.a();
        controllerBuilder.e = request;
        controllerBuilder.j = holder.e;
        holder.i(controllerBuilder.a());
        setDrawable(holder.d());
    }
}
