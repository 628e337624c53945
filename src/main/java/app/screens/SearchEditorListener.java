/*
 * Saves the account when the keyboard's Done action fires.
 */
package app.screens;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class SearchEditorListener implements TextView.OnEditorActionListener {
    public final SaveAccountScreen screen;

    public SearchEditorListener(final SaveAccountScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        boolean handled = false;

        // Only IME_ACTION_DONE is consumed; returning false for other actions leaves them to the
        // text view's default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            screen.saveAccount();
            handled = true;
        }

        return handled;
    }
}
