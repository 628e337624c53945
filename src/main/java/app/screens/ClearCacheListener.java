/*
 * Refresh listener for the liked-me list: it empties the adapter's listings, redraws the list,
 * then posts ReloadAllTask onto CrashController's static LOG queue.
 */
package app.screens;

import app.ui.cards.RefreshLayout;
import app.crash.CrashController;
import app.crash.ReloadAllTask;

public final class ClearCacheListener implements RefreshLayout.RefreshLayoutListener {
    public final LikedMeScreen screen;

    public ClearCacheListener(LikedMeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onRefresh() {
        this.screen.likedAdapter.listings.clear();
        this.screen.likedAdapter.notifyDataSetChanged();
        // getInstance is called before the static LOG field is read.
        CrashController.getInstance();
        CrashController.LOG.post(ReloadAllTask.INSTANCE);
    }
}
