/*
 * Stateless shared pull-to-refresh handler that hands every refresh to DataLoader.refresh.
 */
package admin.screens;

import app.ui.cards.RefreshLayout;
import app.data.admin.DataLoader;

public final class PullRefreshListener implements RefreshLayout.RefreshLayoutListener {
    public static final PullRefreshListener INSTANCE = new PullRefreshListener();

    @Override
    public final void onRefresh() {
        DataLoader.getInstance().refresh();
    }
}
