package app.screens;

import android.view.View;

/**
 * Focus on the chat's text field brings the newest messages into view above the keyboard.
 */
public final class InputFocusListener implements View.OnFocusChangeListener {
    public final ChatScreen screen;

    public InputFocusListener(ChatScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus)
            screen.scrollToBottomDelayed();
    }
}
