/*
 * Top bar handler for AdminFilteredLogsScreen: the home action goes back, and since that screen
 * hides its actions, other events are ignored.
 */
package admin.screens;

import app.ui.cards.TopBar;

public final class ModeratorToggleListener implements TopBar.ActionListener {
    public final AdminFilteredLogsScreen owner;

    public ModeratorToggleListener(AdminFilteredLogsScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onChange(boolean isHome) {
        if (isHome)
            owner.navigateBack();
    }
}
