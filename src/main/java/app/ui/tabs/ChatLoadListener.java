/*
 * Reacts when the home screen's filter sheet closes. If it was not cancelled and reports a change,
 * the feed is emptied, the cached current post is put back, and the post controller reloads with
 * both flags true.
 */
package app.ui.tabs;

import app.controller.PostController;
import app.ui.dialog.SlidingDialog;
import app.chat.items.Post;

public final class ChatLoadListener implements SlidingDialog.Callback {
    public final HomeScreen owner;

    public ChatLoadListener(HomeScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoaded(boolean cancelled) {
        HomeScreen owner = this.owner;
        // A cancel, or a sheet with no change, leaves the feed and the spinner untouched.
        if (!cancelled && owner.filterDialog.changed) {
            owner.refreshLayout.setRefreshing(true);
            owner.feedAdapter.items.clear();
            Post cached = PostController.getInstance().getCachedPost();
            // The cached post, when one exists, goes into the emptied adapter before the refresh
            // starts.
            if (cached != null) {
                owner.feedAdapter.updateCurrentPost(cached);
            }
            PostController.getInstance().refresh(true, true);
        }
    }
}
