/*
 * Closes ModerationScreen when its top bar calls onChange with dismissed true; a false value does
 * nothing.
 */
package app.moderation;

import app.ui.cards.TopBar;

public final class ScreenRefreshListener implements TopBar.ActionListener {
    public final ModerationScreen screen;

    public ScreenRefreshListener(ModerationScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onChange(boolean dismissed) {
        if (dismissed) {
            this.screen.navigateBack();
        }
    }
}
