/*
 * Click handler that makes the chat screen's input field show the keyboard; unlike the link
 * screen's handler, it leaves the caret where it is.
 */
package app.screens;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
    public final ChatScreen screen;

    public ToggleClickListener(ChatScreen chatScreen) {
        this.screen = chatScreen;
    }

    @Override
    public final void onClick(View view) {
        screen.inputField.setKeyboardVisible(true);
    }
}
