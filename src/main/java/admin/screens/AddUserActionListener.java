/*
 * Top-bar listener for the admin user list: a true value navigates back from that screen, while
 * false pushes a new add-user screen on top of it.
 */
package admin.screens;

import app.ui.cards.TopBar;

public final class AddUserActionListener implements TopBar.ActionListener {
	public final AdminListScreen screen;

	@Override
	public final void onChange(boolean z) {
		AdminListScreen adminListScreen = this.screen;
		if (z) {
			adminListScreen.navigateBack();
		} else {
			adminListScreen.pushScreen(new AdminAddUserScreen());
		}
	}

	public AddUserActionListener(AdminListScreen adminListScreen) {
		this.screen = adminListScreen;
	}
}
