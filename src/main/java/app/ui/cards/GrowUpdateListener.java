package app.ui.cards;

import android.animation.ValueAnimator;

/**
 * Grows the spinner arc: the animated value is the sweep angle, and the view is redrawn.
 */
public final class GrowUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircularProgressView target;

    public GrowUpdateListener(CircularProgressView target) {
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        target.sweepAngle = (float) animator.getAnimatedValue();
        target.invalidate();
    }
}
