/*
 * Opens the keyboard on the chat screen's input field when run.
 */
package app.screens;

public final class RefreshRunnable implements Runnable {
    public final ChatScreen screen;

    public RefreshRunnable(final ChatScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.inputField.setKeyboardVisible(true);
    }
}
