/*
 * Pull-to-refresh handler for the logs screen: each refresh calls that screen's loadLogs with 0.
 */
package admin.screens;

import app.ui.cards.RefreshLayout;

public final class ListResetListener implements RefreshLayout.RefreshLayoutListener {
	public final AdminLogsScreen screen;

	@Override
	public final void onRefresh() {
		this.screen.loadLogs(0L);
	}

	public ListResetListener(AdminLogsScreen adminLogsScreen) {
		this.screen = adminLogsScreen;
	}
}
