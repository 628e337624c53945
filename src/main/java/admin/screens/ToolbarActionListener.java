package admin.screens;

import app.ui.cards.TopBar;

/**
 * Top bar of AdminScopeScreen: home goes back; the action slot is hidden there, so other actions
 * do nothing.
 */
public final class ToolbarActionListener implements TopBar.ActionListener {
    public final AdminScopeScreen owner;

    public ToolbarActionListener(AdminScopeScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onChange(boolean isHome) {
        if (isHome)
            owner.navigateBack();
    }
}
