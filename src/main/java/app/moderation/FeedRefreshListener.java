/*
 * On pull-to-refresh, empties the feed adapter and redraws it, then schedules a load from 0L, the
 * same argument the feed screen uses when a() is 0.
 */
package app.moderation;

import app.ui.cards.RefreshLayout;

import app.controller.ModerationController;

public final class FeedRefreshListener implements RefreshLayout.RefreshLayoutListener {
    public final ModerationFeedScreen screen;

    public FeedRefreshListener(ModerationFeedScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onRefresh() {
        this.screen.feedAdapter.items.clear();
        this.screen.feedAdapter.notifyDataSetChanged();
        ModerationController.getInstance().schedule(0L);
    }
}
