/*
 * Starts an animateSizes call with fixed arguments on the owner's spinner. It then runs a 240 ms
 * ValueAnimator from 1 to 0 that feeds ScaleUpdateListener and ends with CleanupListener, which
 * also receives the animator.
 */
package app.ui.cards;

import android.animation.ValueAnimator;

public final class ExpandAnimationTask implements Runnable {

    public final FaceCameraContainer owner;

    public ExpandAnimationTask(final FaceCameraContainer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        FaceCameraContainer container = owner;

        container.spinner.animateSizes(2, true, container.spinner.linesLengthSmall, container.spinner.linesWidthSmall, 5000.0F, container.spinner.circleRadius);

        ValueAnimator animator = ValueAnimator.ofFloat(1.0F, 0.0F);
        animator.addUpdateListener(new ScaleUpdateListener(container));
        animator.addListener(new CleanupListener(container, animator));
        animator.setDuration(240L);
        animator.start();
    }
}
