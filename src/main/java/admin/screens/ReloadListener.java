/*
 * Pull-to-refresh on AdminFilteredLogsScreen requests offset 0, subject to the screen's loading
 * and exhausted guards.
 */
package admin.screens;

import app.ui.cards.RefreshLayout;

public final class ReloadListener implements RefreshLayout.RefreshLayoutListener {
    public final AdminFilteredLogsScreen owner;

    public ReloadListener(AdminFilteredLogsScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onRefresh() {
        owner.loadLogs(0);
    }
}
