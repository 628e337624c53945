package app.ui.cards;

import android.animation.ValueAnimator;

import app.controller.ThemeManager;

/**
 * Blends the drawable's color from fromColor to toColor as the animator runs, keeping the
 * drawable's current progress as the paint alpha (as setColor does).
 */
public final class ColorAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RoundRectDrawable drawable;
    public final int fromColor;
    public final int toColor;

    public ColorAnimationUpdateListener(RoundRectDrawable drawable, int fromColor, int toColor) {
        this.drawable = drawable;
        this.fromColor = fromColor;
        this.toColor = toColor;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float fraction = (float) animator.getAnimatedValue();
        int blended = ThemeManager.blendColors(fraction, fromColor, toColor);
        drawable.colorPaint.setColor(ThemeManager.withAlpha(blended, drawable.progress));
        drawable.invalidateSelf();
    }
}
