/*
 * Shared, stateless pull-to-refresh handler that posts reloadProfiles onto DataLoader's queue, so
 * the reload runs as a queued task rather than inside the refresh callback.
 */
package admin.screens;

import app.ui.cards.RefreshLayout;
import app.data.admin.DataLoader;

public final class RefreshTaskListener implements RefreshLayout.RefreshLayoutListener {
	public static final RefreshTaskListener INSTANCE = new RefreshTaskListener();

	@Override
	public final void onRefresh() {
		int defaultTab = AdminProfilesScreen.defaultTab;
		DataLoader loader = DataLoader.getInstance();
		loader.queue.post(() -> loader.reloadProfiles());
	}
}
