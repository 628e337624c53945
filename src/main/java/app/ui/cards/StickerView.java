/*
 * Shows a sticker image over an optional colored oval. setSticker builds a request from a URI and
 * hands it to hierarchy. Loaded drawables go alternately into currentDrawable and pendingDrawable,
 * so the previous sticker stays drawn while a new one arrives. When callback c reports an id,
 * setLoaded keeps the slot with that id. onMeasure forces a square, and layoutImages gives both
 * slots the padded bounds.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import app.chat.items.Profile;
import app.core.AppUtils;
import app.sticker.StickerRenderer;

public class StickerView extends BaseView {

    public final RectF bounds = new RectF();
    public final Paint paint  = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoadedDrawable currentDrawable = null;
    public LoadedDrawable pendingDrawable = null;
    /**
     * Flips after each filled slot, so loads alternate: current, then pending, then current again.
     */
    public boolean        useFirstSlot    = true;

    public String  sticker = null;
    /**
     * Cached side length in px used to build the image URI; zero or less means not known yet, and
     * getSize retries.
     */
    public int     size    = 0;

    /* Holder that loads the sticker and owns its drawable. */
    public final d.b1.g.i.b_2<d.b1.g.f.a_2> hierarchy;

    public StickerView(Context context) {
        super(context);

        paint.setColor(Color.TRANSPARENT);

        setPadding(0, 0, 0, 0);

        final var build = new d.b1.g.f.b_2(getResources());
        final int scaleTypeDefault = d.b1.g.e.q.a;
        build.l = d.b1.g.e.r.b;
        build.b = 0;
        final var rounding = d.b1.g.f.d_2.a();
        rounding.h = true;
        build.p = rounding;
        final d.b1.g.f.a_2 built = build.a();
        getContext();

        hierarchy = new d.b1.g.i.b_2<>(built);
    }

    /** Called when the sticker image has been set and is ready to be shown. */
    public static void setLoadedSticker(StickerView view, String id) {
        view.setLoaded(id);
    }

    /**
     * Keeps only the slot whose key equals id and drops the other. The dropped drawable is
     * unscheduled and loses its callback, so it no longer invalidates this view, unless it is the
     * same drawable as the kept one. If neither key matches, both slots stay.
     */
    private void setLoaded(String id) {
        if (currentDrawable != null) {
            if (currentDrawable.key.equals(id)) {
                if (pendingDrawable != null) {
                    if (pendingDrawable.drawable != currentDrawable.drawable) {
                        unscheduleDrawable(pendingDrawable.drawable);
                        pendingDrawable.drawable.setCallback(null);
                    }
                    pendingDrawable = null;
                }
            }
        }

        // Runs after the first check: if both keys equal id, pending is already null here, so
        // current is kept.
        if (pendingDrawable != null) {
            if (pendingDrawable.key.equals(id)) {
                if (currentDrawable != null) {
                    if (currentDrawable.drawable != pendingDrawable.drawable) {
                        currentDrawable.drawable.setCallback(null);
                        unscheduleDrawable(currentDrawable.drawable);
                    }
                    currentDrawable = null;
                }
            }
        }

        // The kept drawable gets bounds before the redraw.
        layoutImages();
        invalidate();
    }

    public final void layoutImages() {
        final int l = getPaddingLeft();
        final int t = getPaddingTop();
        final int r = getMeasuredWidth() - getPaddingRight();
        final int b = getMeasuredHeight() - getPaddingBottom();

        // The oval's bottom sits 0.7 px above the drawables' bottom edge.
        bounds.set(l, t, r, b - 0.7f);

        if (currentDrawable != null) {
            currentDrawable.drawable.setBounds(l, t, r, b);
        }

        if (pendingDrawable != null) {
            pendingDrawable.drawable.setBounds(l, t, r, b);
        }
    }

    public String getLayers() {
        return this.sticker;
    }

    /**
     * Returns the first positive value of the stored size, the larger measured side or the larger
     * layout param side, storing what it finds. Layout params may be negative MATCH_PARENT or
     * WRAP_CONTENT values, so 48 × WRAP_CONTENT gives 48, while both negative gives a negative
     * result.
     */
    public int getSize() {
        if (size > 0) {
            return size;
        }

        size = Math.max(getMeasuredWidth(), getMeasuredHeight());

        if (size > 0) {
            return size;
        }

        final var lp = getLayoutParams();

        if (lp == null) {
            return 0;
        }

        size = Math.max(lp.width, lp.height);

        return size;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.hierarchy.f();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.hierarchy.g();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // A transparent paint, the default after construction, skips the oval.
        if (paint.getColor() != Color.TRANSPARENT) {
            canvas.drawOval(bounds, paint);
        }

        if (currentDrawable != null) {
            currentDrawable.drawable.draw(canvas);
        }

        // Pending is drawn after current, so it covers it while both slots are filled.
        if (pendingDrawable != null) {
            pendingDrawable.drawable.draw(canvas);
        }
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        this.hierarchy.f();
    }

    @Override
    public void onMeasure(final int widthMeasureSpec,
                          final int heightMeasureSpec) {
        // Only the width spec counts and both sides get it exactly, so a 64 px width gives a 64 ×
        // 64 view.
        final int size = MeasureSpec.getSize(widthMeasureSpec);
        final int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(spec, spec);

        // Drawable bounds depend on the measured size, so they are reset after each measure.
        layoutImages();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        this.hierarchy.g();
    }

    /**
     * The color fills the oval through paint instead of becoming the view background.
     */
    @Override
    public void setBackgroundColor(final int color) {
        setColor(color);
    }

    public void setColor(final String color) {
        setColor(AppUtils.parseColor(color));
    }

    public void setScaleType(final d.b1.g.e.q type) {
        ((d.b1.g.f.a_2) this.hierarchy.d_5).p(type);
    }

    /** Specify the size of the disc manually.
     * This is only required if the layout size cannot be known in advance. */
    public void setSize(final int size) {
        this.size = size;
    }

    public void setSticker(final Profile profile) {
        // An empty code returns before setColor, so the profile's color is not applied either.
        if (TextUtils.isEmpty(profile.getCode())) {
            return;
        }

        setColor(profile.getColor());
        setSticker(profile.getCode());
    }

    /**
     * View lets only approved drawables invalidate or schedule on it; the drawable from
     * hierarchy.d(), which the slots take, is approved here.
     */
    @Override
    public boolean verifyDrawable(final Drawable who) {
        return who == this.hierarchy.d()
            || super.verifyDrawable(who);
    }

    public void setColor(final int color) {
        this.paint.setColor(color);
        this.invalidate();
    }

    public void setSticker(final String id) {
        // A repeated id does nothing. sticker is stored only once the size is known, so a deferred
        // call is not blocked by this check.
        if (this.sticker != null) {
            if (this.sticker.equals(id)) {
                return;
            }
        }

        final int size = this.getSize();

        if (size <= 0) {
            // Without a size the URI cannot be built, so the same call runs again when
            // AppUtils.runWhenMeasured fires.
            AppUtils.runWhenMeasured(this, () -> setSticker(id));
            return;
        }

        this.sticker = id;

        final var renderer = StickerRenderer.getInstance();
        final Uri uri = renderer.buildHttpUri(this.sticker, size);
        final d.b1.g.c.c_2 request = d.b1.g.a.a.b_2.a();
        request.e = d.d1.g.b(uri);
        request.j = this.hierarchy.e;
        request.h = new d.b1.g.c.f_2() {
            @Override
            public void a(final String id) { }

            // Callback b fills the slot chosen by useFirstSlot with hierarchy.d() keyed by id, and
            // sets this view as the drawable's callback so it can invalidate.
            @Override
            public void b(String id, Object ext) {
                if (useFirstSlot) {
                    currentDrawable = new LoadedDrawable(hierarchy.d(), id);
                    currentDrawable.drawable.setCallback(StickerView.this);
                } else {
                    pendingDrawable = new LoadedDrawable(hierarchy.d(), id);
                    pendingDrawable.drawable.setCallback(StickerView.this);
                }

                useFirstSlot = !useFirstSlot;
            }

            // Callback c settles the two slots for id through setLoaded.
            @Override
            public void c(String id, Object ext, Animatable animatable) {
                StickerView.setLoadedSticker(StickerView.this, id);
            }

            @Override
            public void d(String id, Object ext) { }

            @Override
            public void e(String id, Throwable err) { }

            @Override
            public void f(String id, Throwable err) { }
        };

        this.hierarchy.i(request.a());
    }

    public static class LoadedDrawable {
        public final Drawable drawable;
        public final String   key;

        public LoadedDrawable(final Drawable drawable, final String key) {
            this.drawable = drawable;
            this.key = key;
        }
    }
}
