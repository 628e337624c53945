/*
 * Runnable that shows the keyboard on ChatScreen's input field when the field exists, then calls
 * scrollToBottomDelayed even when there is no field.
 */
package app.screens;

import app.ui.cards.CounterEditText;

public final class ShowChatKeyboardTask implements Runnable {
    public final ChatScreen screen;

    @Override
    public final void run() {
        {
            CounterEditText inputField = screen.inputField;
            if (inputField != null) {
                inputField.setKeyboardVisible(true);
            }
        }
        screen.scrollToBottomDelayed();
    }

    public ShowChatKeyboardTask(ChatScreen screen) {
        this.screen = screen;
    }
}
