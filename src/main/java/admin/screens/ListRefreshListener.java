/*
 * Shared, stateless pull-to-refresh handler for the admin user list; each refresh asks DataLoader
 * to load the admin users again.
 */
package admin.screens;

import app.ui.cards.RefreshLayout;
import app.data.admin.DataLoader;

public final class ListRefreshListener implements RefreshLayout.RefreshLayoutListener {
	public static final ListRefreshListener INSTANCE = new ListRefreshListener();

	@Override
	public final void onRefresh() {
		int defaultTab = AdminListScreen.initialPage;
		DataLoader.getInstance().loadAdminUsers();
	}
}
