package app.screens;

import app.ui.cards.TopBar;

/**
 * Top bar of the account file screen: the back button leaves the screen.
 */
public final class ScreenCallback2 implements TopBar.ActionListener {
    public final SaveAccountScreen screen;

    public ScreenCallback2(SaveAccountScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onChange(boolean leaving) {
        if (leaving)
            screen.navigateBack();
    }
}
