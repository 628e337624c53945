/*
 * Wraps one call to ChatScreen.updatePinnedMessage with false so it can run as a Runnable.
 */
package app.screens;

public final class DelayedRefreshRunnable implements Runnable {
    public final ChatScreen screen;

    public DelayedRefreshRunnable(ChatScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        this.screen.updatePinnedMessage(false);
    }
}
