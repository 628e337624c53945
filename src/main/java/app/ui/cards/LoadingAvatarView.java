/*
 * Shows a square loading indicator: a filled circle in the current user's color with a sticker
 * image centered inside, a ripple circle that keeps growing from the center to the edge while
 * fading out, and a caption along the bottom. loadSticker picks a random entry of stepSizes,
 * builds an image URI for the user's prefixed code at the inner circle's size, submits a request
 * to the image holder and installs the drawable the holder returns. It runs on construction and
 * each time the view is made visible. The pulse animator drives the ripple through
 * onAnimationUpdate; it starts on attach or when shown and is cancelled on detach or when hidden.
 */
package app.ui.cards;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.animation.DecelerateInterpolator;

import com.tellaria.R;

import app.chat.items.Profile;
import app.controller.ThemeManager;
import app.controller.UserDatabase;
import app.core.AppUtils;
import app.core.Dimens;
import app.sticker.StickerRenderer;
import app.layout.LayoutFactory;
import app.worker.SessionManager;
import d.b1.g.c.c_2;
import d.b1.g.e.q;
import d.b1.g.e.r;
import d.b1.g.f.a_2;
import d.b1.g.f.d_2;

public class LoadingAvatarView extends RoundedView implements ValueAnimator.AnimatorUpdateListener {
    /**
     * One of these values is picked at random on each loadSticker call and passed to
     * getPrefixedCode.
     */
    public static final int[] stepSizes = new int[] { 10, 15, 19 };

    /**
     * Size comes from the display width: ceil(width / 1.2), so a 1080 px display gives a diameter
     * of 900, a center of 450 and an inner circle of 300.
     */
    public static final int diameter = (int)Math.ceil(Dimens.displaySize.x / 1.2f);
    public static final float center = diameter / 2f;
    public static final int innerDiameter = diameter / 3;

    /**
     * Built once in the constructor, as wide as the whole view.
     */
    public final StaticLayout loadingLayout;

    public final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final ValueAnimator pulseAnimator = ValueAnimator.ofFloat(0f, 1f);
    /**
     * Current ripple radius, between 0 and diameter / 2, updated by onAnimationUpdate.
     */
    public float rippleRadius = 0f;

    public final d.b1.g.i.b_2<a_2> imageHolder;
    public Drawable stickerDrawable = null;

    public LoadingAvatarView(Context context) {
        super(context);

        d.b1.g.f.b_2 builder = new d.b1.g.f.b_2(context.getResources());
        int initialValue = q.a;
        builder.l = r.b;
        builder.b = 0;
        d_2 params = d_2.a();
        params.h = true;
        builder.p = params;
        imageHolder = new d.b1.g.i.b_2<>(builder.a());

        // Each pulse lasts 2.5 s and restarts from 0, so the ripple snaps back to the center; the
        // decelerate interpolator makes it spread quickly at first and then slow down.
        pulseAnimator.setDuration(2500);
        pulseAnimator.setInterpolator(new DecelerateInterpolator());
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
        pulseAnimator.addUpdateListener(this);

        final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(ThemeManager.getInstance().primaryColor);
        textPaint.setTypeface(ThemeManager.getInstance().boldFont);
        textPaint.setTextSize(Dimens.largeTextSize);

        loadingLayout = LayoutFactory.createLayout(context.getString(R.string.dating_loading),
                diameter, textPaint, Layout.Alignment.ALIGN_CENTER);

        loadSticker();
    }

    public final void loadSticker() {
        final Profile self = UserDatabase.getInstance().getUserOrPlaceholder(SessionManager.getInstance().userId);
        final Uri frameUri = StickerRenderer.getInstance().buildHttpUri(self.getPrefixedCode(
                AppUtils.randomElement(stepSizes)), LoadingAvatarView.innerDiameter);
        // The ripple color is derived from this paint, so it also follows the user's color.
        circlePaint.setColor(self.getColor());

        c_2 request = d.b1.g.a.a.b_2.a();
        request.e = d.d1.g.b(frameUri);
        request.j = imageHolder.e;
        imageHolder.i(request.a());

        setStickerDrawable(imageHolder.d());
    }

    private void setStickerDrawable(Drawable drawable) {
        // Clearing the old drawable's callback and unscheduling it keeps a replaced drawable from
        // invalidating or animating this view.
        if(stickerDrawable != null) {
            stickerDrawable.setCallback(null);
            unscheduleDrawable(stickerDrawable);
            stickerDrawable = null;
        }
        stickerDrawable = drawable;
        if(stickerDrawable != null) {
            // Centers the sticker: with diameter 900 and inner 300 the offset is 450 - 150 = 300,
            // giving bounds 300..600 on both axes.
            final int offset = (diameter / 2) - innerDiameter / 2;
            stickerDrawable.setBounds(offset, offset, innerDiameter + offset, innerDiameter + offset);
            // With this view as callback, together with verifyDrawable, the drawable's
            // invalidations redraw the view.
            stickerDrawable.setCallback(this);
        }
        invalidate();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final float fraction = (float) animation.getAnimatedValue();

        rippleRadius = AppUtils.lerpInt(0, diameter / 2, fraction);
        // Alpha falls as the ripple grows: at fraction 0.25 it is 0.75, and at 1 it is fully
        // transparent.
        ripplePaint.setColor(ThemeManager.withAlpha(circlePaint.getColor(), 1f - fraction));

        invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The holder's f and g calls are paired with attach and detach, including temporary
        // detach.
        imageHolder.f();
        pulseAnimator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        imageHolder.g();
        pulseAnimator.cancel();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        // A temporary detach leaves the pulse animator running.
        imageHolder.g();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        imageHolder.f();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Showing the view requests a new sticker, so the random step size can change; the running
        // check avoids restarting a pulse in mid-cycle.
        if(visibility == VISIBLE) {
            loadSticker();

            if(!pulseAnimator.isRunning()) {
                pulseAnimator.start();
            }
        } else if(pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and always takes a diameter-by-diameter square.
        setMeasuredDimension(diameter, diameter);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawn back to front: ripple, filled circle, sticker, then the caption on top.
        canvas.drawCircle(center, center, rippleRadius, ripplePaint);
        canvas.drawCircle(center, center, innerDiameter / 2f, circlePaint);
        if(stickerDrawable != null) {
            stickerDrawable.draw(canvas);
        }
        canvas.save();
        // Places the caption's bottom edge at the bottom of the view.
        canvas.translate(0, getMeasuredHeight() - loadingLayout.getHeight());
        loadingLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        return who == stickerDrawable || super.verifyDrawable(who);
    }
}
