package app.ui.cards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the voice overlay has faded in, its record icon starts pulsing; the listener then takes
 * itself off the fade animator, which also plays the fade out.
 */
public final class VoiceOverlayListener extends AnimatorListenerAdapter {
    public final VoiceRecordView view;

    public VoiceOverlayListener(VoiceRecordView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.fadeAnimator.removeListener(this);
        view.pulseAnimator.start();
    }
}
