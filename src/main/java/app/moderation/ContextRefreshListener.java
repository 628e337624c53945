/*
 * Handles the ModerationContextScreen top bar: when onChange reports dismissed as true the screen
 * navigates back, and false is ignored.
 */
package app.moderation;

import app.ui.cards.TopBar;

public final class ContextRefreshListener implements TopBar.ActionListener {
    public final ModerationContextScreen screen;

    public ContextRefreshListener(ModerationContextScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onChange(boolean dismissed) {
        if (dismissed) {
            this.screen.navigateBack();
        }
    }
}
