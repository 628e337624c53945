/*
 * Animation update listener that slides a SlideBar down from above into its resting place.
 */
package app.ui.cards;

import android.animation.ValueAnimator;

import app.core.AppUtils;

public final class SlideInUpdateListener implements ValueAnimator.AnimatorUpdateListener {

  public final SlideBar owner;

  @Override
  public final void onAnimationUpdate(ValueAnimator valueAnimator) {
    float progress = (Float) valueAnimator.getAnimatedValue();

    // Progress 0 places the bar SLIDE_HEIGHT above its resting place, and progress 1 brings it to
    // 0.
    owner.setTranslationY(-AppUtils.lerpInt(SlideBar.SLIDE_HEIGHT, 0, progress));
  }

  public SlideInUpdateListener(SlideBar slideBar) {
    this.owner = slideBar;
  }
}
