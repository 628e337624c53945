/*
 * Turns the keyboard's Done action into AdminAddUserScreen.showConfirmDialog. Returning true
 * consumes Done, while other actions return false so the field handles them as usual.
 */
package admin.screens;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class DoneActionListener implements TextView.OnEditorActionListener {
    public final AdminAddUserScreen owner;

    public DoneActionListener(AdminAddUserScreen owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView v, int code, KeyEvent event) {
        if (code == EditorInfo.IME_ACTION_DONE) {
            owner.showConfirmDialog();
            return true;
        }
        return false;
    }
}
