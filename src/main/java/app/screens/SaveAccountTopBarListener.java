package app.screens;

import app.ui.cards.TopBar;

/**
 * Top bar of the account file screen: the back button leaves the screen.
 */
public final class SaveAccountTopBarListener implements TopBar.ActionListener {
    public final SaveAccountScreen screen;

    public SaveAccountTopBarListener(SaveAccountScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onChange(boolean leaving) {
        if (leaving)
            screen.navigateBack();
    }
}
