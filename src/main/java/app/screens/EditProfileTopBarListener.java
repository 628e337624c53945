/*
 * Forwards the top bar action to the edit profile screen: a true value navigates back and false is
 * ignored.
 */
package app.screens;

import app.ui.cards.TopBar;

public final class EditProfileTopBarListener implements TopBar.ActionListener {
    public final EditProfileScreen screen;

    public EditProfileTopBarListener(final EditProfileScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onChange(final boolean value) {
        if (value)
            screen.navigateBack();
    }
}
