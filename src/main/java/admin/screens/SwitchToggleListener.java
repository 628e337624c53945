/*
 * Top bar handler for AdminLaunchScreen: home goes back, while any other action pushes a new
 * AdminListScreen on top.
 */
package admin.screens;

import app.ui.cards.TopBar;

public final class SwitchToggleListener implements TopBar.ActionListener {
    public final AdminLaunchScreen owner;

    public SwitchToggleListener(AdminLaunchScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onChange(boolean isHome) {
        if (isHome)
            owner.navigateBack();
        else
            owner.pushScreen(new AdminListScreen());
    }
}
