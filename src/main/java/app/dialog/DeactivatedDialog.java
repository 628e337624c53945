package app.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.tellaria.R;

import app.chat.data.Badge;
import app.dialogs.InfoDialog;
import app.worker.SessionManager;

/**
 * Shown while the account is blocked: the block's label as the server sent it
 * (SessionManager.blocked). Made once per activity; one notice shows at a time.
 */
public class DeactivatedDialog extends InfoDialog {
    public AlertDialog dialog;

    public DeactivatedDialog(Context context) {
        super(context);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** Shows the current block notice; does nothing while one is already showing. */
    public void show() {
        if (isShowing()) {
            return;
        }
        Badge blocked = SessionManager.getInstance().blocked;
        String message = blocked != null ? blocked.label() : null;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.user_blocked)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, null);
        dialog = builder.show();
    }
}
