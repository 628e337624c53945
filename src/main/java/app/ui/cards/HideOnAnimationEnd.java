/*
 * Animator listener that sets the record view to GONE when an animation ends, then removes itself
 * from that view's fadeAnimator so later runs leave the view alone.
 */
package app.ui.cards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class HideOnAnimationEnd extends AnimatorListenerAdapter {
    private final VoiceRecordView target;

    public HideOnAnimationEnd(VoiceRecordView recordView) {
        super();
        target = recordView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        target.setVisibility(View.GONE);
        target.fadeAnimator.removeListener(this);
    }
}
