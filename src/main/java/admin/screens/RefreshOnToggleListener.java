/*
 * Top-bar listener for the scope screen: a true value navigates back from it, and a false value
 * does nothing.
 */
package admin.screens;

import app.ui.cards.TopBar;

public final class RefreshOnToggleListener implements TopBar.ActionListener {
	public final AdminScopeScreen screen;

	@Override
	public final void onChange(boolean z) {
		AdminScopeScreen adminScopeScreen = this.screen;
		if (z) {
			adminScopeScreen.navigateBack();
		}
	}

	public RefreshOnToggleListener(AdminScopeScreen adminScopeScreen) {
		this.screen = adminScopeScreen;
	}
}
