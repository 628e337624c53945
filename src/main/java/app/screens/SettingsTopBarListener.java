package app.screens;

import app.ui.cards.TopBar;

/**
 * Top bar of the settings screen: the back button leaves the screen.
 */
public final class SettingsTopBarListener implements TopBar.ActionListener {
    public final SettingsScreen screen;

    public SettingsTopBarListener(SettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onChange(boolean leaving) {
        if (leaving)
            screen.navigateBack();
    }
}
