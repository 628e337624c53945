/*
 * Ends a camera animation: when the given ValueAnimator finishes, this strips every listener and
 * update listener from it, itself included, and closes the owner's camera view.
 */
package app.ui.cards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

public class CleanupListener extends AnimatorListenerAdapter {

    public final FaceCameraContainer owner;

    public final ValueAnimator animator;

    public CleanupListener(FaceCameraContainer view,
                           ValueAnimator animator) {
        this.owner = view;
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.animator.removeAllListeners();
        this.animator.removeAllUpdateListeners();
        this.owner.cameraView.close();
    }
}
