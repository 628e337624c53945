package app.screens;

import android.app.Activity;
import android.view.View;

import app.core.Dimens;
import app.core.FlagHelper;
import app.core.KeyboardListener;

/**
 * Listener for keyboard changes in the profile editor.
 * Moves the save button and scroll view with the keyboard and scrolls to the
 * focused view when the keyboard opens.
 */
public class KeyboardVisibilityListener implements KeyboardListener {

    public final EditProfileScreen screen;

    public KeyboardVisibilityListener(EditProfileScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onKeyboardShift(float previousHeight, float keyboardHeight) {
        // Negating the height lifts both views by the full keyboard height, e.g. a 300 px keyboard
        // gives a translation of -300. The previous height is not used.
        float offset = -keyboardHeight;
        screen.saveButton.setTranslationY(offset);
        screen.scrollView.setTranslationY(offset);
    }

    @Override
    public void onKeyboardStateChanged(boolean isVisible) {
        FlagHelper.clearFlag(this, isVisible);
    }

    @Override
    public void onKeyboardShown(boolean isVisible) {
        if (isVisible) {
            EditProfileScreen fragment = screen;
            Activity activity = fragment.getStartActivity();
            View focusedView = null;
            // The activity may be absent, and then nothing is scrolled.
            if (activity != null) {
                focusedView = activity.getCurrentFocus();
            }

            if (focusedView != null) {
                // This margin equals the spacer at the bottom of the edit form.
                screen.scrollView.scrollWhenReady(
                        focusedView, Dimens.SECTION_SPACING + Dimens.PADDING);
            }
        }
    }
}
