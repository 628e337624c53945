/*
 * When ChatScreen's sliding dialog is dismissed, clears the input field if the dialog was answered
 * and otherwise sends the current text message.
 */
package app.screens;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final ChatScreen screen;

    public DismissListener(ChatScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ChatScreen screen = this.screen;
        if (screen.slidingDialog.answered) {
            screen.inputField.getText().clear();
        } else {
            screen.sendTextMessage();
        }
    }
}
