/*
 * The card is drawn in layers: a full-card image, then a translucent black shade over everything,
 * then a pulsing accent circle holding a round image and the "+count" text, and finally the title
 * near the bottom. bind reads the like count and defers redraw until the card is measured. redraw
 * builds the text layouts, creates the two loaders on first use, starts loads only when the chosen
 * preview changes, and swaps the loaders' drawables in through setDrawable. The pulse animator is
 * started in onAttachedToWindow and cancelled in onDetachedFromWindow.
 */
package app.dating.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.tellaria.Application;
import com.tellaria.R;

import app.controller.ThemeManager;
import app.core.AppUtils;
import app.core.Dimens;
import app.crash.CrashAdapter;
import app.crash.CrashController;
import app.media.Uris;

import d.b1.g.e.r;
import d.b1.g.f.a_2;

import java.util.Set;

/**
 * First card of the match strip while people have liked the user: the blurred previews the server
 * sent fill the card (the middle one), a round preview pulses above the like count, and the
 * "liked me" title sits at the bottom. The loaders are made on the first redraw, once the card has
 * a size.
 */
public class LikeMeHeaderView extends AspectFrameLayout {
    /**
     * Shared by all instances and set up once in the static block, so theme font and colour are
     * read only at class load.
     */
    public static final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public static final TextPaint countPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    static {
        titlePaint.setTextSize(Dimens.titleSize);
        titlePaint.setTypeface(ThemeManager.getInstance().boldFont);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setShadowLayer(Dimens.shadowRadius, 0, Dimens.shadowRadius, Color.BLACK);
        countPaint.setTextSize(Dimens.largeTextSize);
        countPaint.setTypeface(ThemeManager.getInstance().boldFont);
        countPaint.setColor(Color.WHITE);
    }

    public d.b1.g.i.b_2<a_2> imageLoader;
    public d.b1.g.i.b_2<a_2> stickerLoader;
    public Drawable imageDrawable;
    public Drawable stickerDrawable;
    public final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final ValueAnimator pulseAnimator = ValueAnimator.ofFloat(0.85f, 1f);
    /** Scale of the round preview, moved by the pulse. */
    public float scale = 1f;
    public int count = 0;
    public int circleSize = 0;
    public StaticLayout titleLayout;
    public StaticLayout countLayout;
    public int titleY = 0;
    public String shownPreview;

    public LikeMeHeaderView(Context context) {
        super(context);
        // A ViewGroup skips onDraw unless this is cleared.
        setWillNotDraw(false);
        shadePaint.setColor(ThemeManager.withAlpha(Color.BLACK, 0.35f));
        circlePaint.setColor(ThemeManager.getInstance().accent);
        // With 900 ms per direction and reverse repeat, the value sweeps 0.85 to 1 and back every
        // 1.8 s, endlessly.
        pulseAnimator.setDuration(900);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.addUpdateListener(new ScaleAnimationListener(this));
    }

    @Override
    public void bind(CrashAdapter.Row row) {
        count = CrashController.getInstance().getLikeMeCount();
        // Layouts and images need the card's size.
        AppUtils.runWhenMeasured(this, new RedrawTask(this));
    }

    /** The previews the controller holds, else the ones saved from the last load, else none. */
    public static String[] getPreviews() {
        CrashController controller = CrashController.getInstance();
        // An empty controller array counts as absent and falls back to the saved set.
        if (controller.likeMePreviews != null && controller.likeMePreviews.length > 0) {
            return controller.likeMePreviews;
        }
        Set<String> saved = controller.prefs.prefs.getStringSet("like_me_previews", null);
        // A Set has no fixed order, so with saved previews, which one is "middle" or "first" may
        // differ from the order the server sent.
        return saved == null ? new String[0] : saved.toArray(new String[0]);
    }

    /** Rebuilds the texts for the current count and shows the previews; needs a measured card. */
    public void redraw() {
        int width = getMeasuredWidth();
        // Before measurement nothing is built, so onDraw still sees a null titleLayout and draws
        // only the image and shade.
        if (width == 0) {
            return;
        }
        int pad = Dimens.padding;
        // Both texts wrap to the card width less padding on each side, clamped to at least 1 px so
        // a card narrower than two paddings cannot give a zero or negative width.
        titleLayout = b.e.b.b_2.E0(Application.context.getString(R.string.liked_me),
                Math.max(1, width - 2 * pad), titlePaint, Layout.Alignment.ALIGN_CENTER);
        titleY = getMeasuredHeight() - (titleLayout.getHeight() + pad);
        countLayout = b.e.b.b_2.E0("+" + count, Math.max(1, width - 2 * pad), countPaint, Layout.Alignment.ALIGN_CENTER);
        // The diameter is the width over 2.3, rounded up: a 230 px card gives 100, and a 231 px
        // card gives 101 (100.43 rounded up).
        circleSize = (int) Math.ceil(width / 2.3f);

        if (imageLoader == null) {
            d.b1.g.f.b_2 imageBuilder = new d.b1.g.f.b_2(getResources());
            imageBuilder.l = r.b;
            imageBuilder.b = 0;
            imageLoader = new d.b1.g.i.b_2<>(imageBuilder.a());
            d.b1.g.f.b_2 stickerBuilder = new d.b1.g.f.b_2(getResources());
            stickerBuilder.l = r.b;
            stickerBuilder.b = 0;
            d.b1.g.f.d_2 rounding = d.b1.g.f.d_2.a();
            rounding.h = true;
            stickerBuilder.p = rounding;
            stickerLoader = new d.b1.g.i.b_2<>(stickerBuilder.a());
            // onAttachedToWindow makes these calls only when the loaders already exist, so a view
            // attached before its first redraw gets them here instead.
            if (isAttachedToWindow()) {
                imageLoader.f();
                stickerLoader.f();
            }
        }

        String[] previews = getPreviews();
        // With 4 previews index 2 fills the card; with 1 preview index 0 serves as both the middle
        // and the circle image.
        if (previews.length > 0) {
            // The middle preview fills the card, the first one goes in the circle.
            String middle = previews[previews.length / 2];
            // Only the middle preview is compared, so a list whose first entry changed but whose
            // middle did not keeps the old circle image.
            if (!middle.equals(shownPreview)) {
                shownPreview = middle;
                load(imageLoader, middle);
                load(stickerLoader, previews[0]);
            }
        }
        // Done on every redraw, even with no previews, so the drawables get bounds for the current
        // size.
        setDrawable(true, imageLoader.d());
        setDrawable(false, stickerLoader.d());
        invalidate();
    }

    public static void load(d.b1.g.i.b_2<a_2> loader, String preview) {
        // Anything not already a URL or data URI is treated as bare base64 WebP and wrapped as a
        // data URI.
        Uri uri = preview.startsWith("http") || preview.startsWith("data:")
                ? Uri.parse(preview) : Uri.parse("data:image/webp;base64," + preview);
        d.b1.g.c.c_2 builder = d.b1.g.a.a.b_2.a();
        builder.e = Uris.fromUri(uri);
        builder.j = loader.e;
        loader.i(builder.a());
    }

    public final void setDrawable(boolean image, Drawable drawable) {
        Drawable old = image ? imageDrawable : stickerDrawable;
        // The replaced drawable loses its callback and scheduled frames, so a drawable no longer
        // shown cannot invalidate or animate this view.
        if (old != null && old != drawable) {
            old.setCallback(null);
            unscheduleDrawable(old);
        }
        if (drawable != null) {
            if (image) {
                drawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            } else {
                // The circle image is placed at the origin; onDraw translates it into the circle's
                // bounding box.
                drawable.setBounds(0, 0, circleSize, circleSize);
            }
            drawable.setCallback(this);
        }
        if (image) {
            imageDrawable = drawable;
        } else {
            stickerDrawable = drawable;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (imageLoader != null) {
            imageLoader.f();
            stickerLoader.f();
        }
        pulseAnimator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pulseAnimator.cancel();
        if (imageLoader != null) {
            imageLoader.g();
            stickerLoader.g();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a real size change schedules a rebuild, since the layouts, title position, circle
        // size and image bounds all depend on the size.
        if (w != oldw || h != oldh) {
            post(new RedrawTask(this));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageDrawable != null) {
            imageDrawable.draw(canvas);
        }
        // The shade is drawn even before redraw has built anything, darkening the whole card.
        canvas.drawPaint(shadePaint);
        // countLayout is built together with titleLayout, so checking one covers both.
        if (titleLayout == null) {
            return;
        }
        float radius = circleSize / 2f;
        float cx = getMeasuredWidth() / 2f;
        // The circle centre is halfway between the top and one padding above the title: titleY 500
        // with padding 20 gives cy 240.
        float cy = (titleY - Dimens.padding) / 2f;
        int sc = canvas.save();
        // The pulse scale applies around the centre to the circle, its image and the count, but
        // not to the title, which is drawn after the restore.
        canvas.scale(scale, scale, cx, cy);
        canvas.drawCircle(cx, cy, radius, circlePaint);
        if (stickerDrawable != null) {
            int sc2 = canvas.save();
            canvas.translate(cx - radius, cy - radius);
            stickerDrawable.draw(canvas);
            canvas.restoreToCount(sc2);
        }
        // The count is centred vertically on cy; horizontally, the layout already centres within
        // the width less padding.
        canvas.translate(Dimens.padding, cy - countLayout.getHeight() / 2f);
        countLayout.draw(canvas);
        canvas.restoreToCount(sc);

        sc = canvas.save();
        canvas.translate(Dimens.padding, titleY);
        titleLayout.draw(canvas);
        canvas.restoreToCount(sc);
    }

    @Override
    public boolean verifyDrawable(Drawable drawable) {
        // Drawables that have this view as their callback may invalidate it only if listed here,
        // so both slots are checked.
        return drawable == imageDrawable || drawable == stickerDrawable || super.verifyDrawable(drawable);
    }
}
