/*
 * A shared pull-to-refresh listener that asks the post controller to refresh with both flags true,
 * the same call the filter change makes.
 */
package app.ui.tabs;

import app.ui.cards.RefreshLayout;
import app.controller.PostController;

public final class RefreshOnceTask implements RefreshLayout.RefreshLayoutListener {

    public static final RefreshOnceTask INSTANCE = new RefreshOnceTask();

    @Override
    public final void onRefresh() {
        PostController.getInstance().refresh(true, true);
    }
}
