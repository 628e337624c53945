package app.screens;

import android.content.DialogInterface;

/**
 * After the "photos unlock later" notice of a chat is closed, the keyboard opens on the text field,
 * so the user can go on writing.
 */
public final class FlashDialogDismissListener implements DialogInterface.OnDismissListener {
    public final ChatScreen screen;

    public FlashDialogDismissListener(ChatScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (screen.inputField != null && !screen.isChatClosed)
            screen.inputField.setKeyboardVisible(true);
    }
}
