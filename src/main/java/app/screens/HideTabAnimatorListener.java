/*
 * Animator end callback that StartScreen's page change listener attaches to the back button's
 * fade-out on the first page.
 */
package app.screens;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the back button after it fades out
 */
public class HideTabAnimatorListener extends AnimatorListenerAdapter {
    public final StartScreen screen;

    public HideTabAnimatorListener(StartScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // GONE is set only after the fade ends, so the fade stays visible. onPageSelected checks
        // for GONE before it fades the button back in.
        screen.backButton.setVisibility(View.GONE);
    }
}
