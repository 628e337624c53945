/*
 * Clears the screen's pendingUpdate flag, then ticks the pin option when posting is allowed; it
 * never unticks it.
 */
package app.screens;

public final class ChecklistRunnable implements Runnable {
    public final FeedPostScreen screen;

    public ChecklistRunnable(final FeedPostScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.pendingUpdate = false;

        if (screen.isPostingAllowed())
            screen.pinOption.setChecked(true);
    }
}
