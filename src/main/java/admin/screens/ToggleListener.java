/*
 * Top bar handler for AdminAddUserScreen that goes back on the home action and ignores any other.
 */
package admin.screens;

import app.ui.cards.TopBar;

public final class ToggleListener implements TopBar.ActionListener {
    public final AdminAddUserScreen owner;

    public ToggleListener(AdminAddUserScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onChange(boolean isHome) {
        if (isHome)
            owner.navigateBack();
    }
}
