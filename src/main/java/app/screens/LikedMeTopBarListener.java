package app.screens;

import app.ui.cards.TopBar;

// Navigates back when the top bar's action reports true
public final class LikedMeTopBarListener implements TopBar.ActionListener {
    public final LikedMeScreen screen;

    public LikedMeTopBarListener(LikedMeScreen screen) {
        this.screen = screen;
    }

    /**
     * A false report is ignored; only true navigates back from the screen.
     */
    @Override
    public final void onChange(boolean visible) {
        if (visible) {
            this.screen.navigateBack();
        }
    }
}
