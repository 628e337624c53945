/*
 * Routes the keyboard's Done action on an AdminAddUserScreen field to its confirm dialog and
 * consumes it; every other editor action is passed on by returning false.
 */
package admin.screens;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class EditorDoneListener implements TextView.OnEditorActionListener {
    public final AdminAddUserScreen owner;

    public EditorDoneListener(AdminAddUserScreen owner) {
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
