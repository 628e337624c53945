/*
 * Animator update callback that fades a RoundRectDrawable's color. Each frame it maps the
 * animator's value onto the range from startValue to endValue and stores that as the drawable's
 * progress. It then recolors colorPaint from the progress and invalidates the drawable.
 */
package app.ui.cards;

import android.animation.ValueAnimator;

import app.controller.ThemeManager;
import app.core.AppUtils;

public final class ColorFadeListener implements ValueAnimator.AnimatorUpdateListener {
  public final RoundRectDrawable target;
  public final float startValue;
  public final float endValue;

  @Override
  public final void onAnimationUpdate(final ValueAnimator animator) {
    final RoundRectDrawable drawable = target;
    final float startProgress = startValue;
    final float endProgress = endValue;

    // The cast requires an animator that produces float values, such as ValueAnimator.ofFloat.
    float animationProgress = (float) animator.getAnimatedValue();
    drawable.progress = AppUtils.lerpFloat(startProgress, endProgress, animationProgress);
    drawable.colorPaint.setColor(ThemeManager.withAlpha(drawable.color, drawable.progress));

    drawable.invalidateSelf();
  }

  public ColorFadeListener(final RoundRectDrawable target, final float startValue, final float endValue) {
    this.target = target;
    this.startValue = startValue;
    this.endValue = endValue;
  }

}
