/*
 * Animator listener that applies each animated float as a uniform scale to the container's camera
 * view on both axes. It passes the same value to the container's mask view, so the two stay in
 * step.
 */
package app.ui.cards;

import android.animation.ValueAnimator;

public final class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FaceCameraContainer target;

    public ScaleUpdateListener(FaceCameraContainer owner) {
        target = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final float value = (float)animation.getAnimatedValue();

        target.cameraView.setScaleX(value); target.cameraView.setScaleY(value);
        target.maskView.setScale(value);
    }
}
