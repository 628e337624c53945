/*
 * Scroll listener for HomeScreen. It asks PostController for older posts when the view nears the
 * end of the feed, and clears PostController's cache on the first idle after each feed load, which
 * HomeScreen flags with needsReload. It also slides the compose button down as the list scrolls
 * down, by up to HomeScreen.SCROLL_THRESHOLD.
 */
package app.ui.tabs;

import androidx.recyclerview.widget.RecyclerView;

import app.controller.PostController;
import app.controller.LoadMoreTask;

public class FeedScrollListener extends RecyclerView.OnScrollListener {

    public final HomeScreen owner;
    public int scrolledDistance = 0;

    public FeedScrollListener(HomeScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (owner.needsReload && newState == RecyclerView.SCROLL_STATE_IDLE) {
            PostController.getInstance().clearCache();
            owner.needsReload = false;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        this.scrolledDistance += dy;

        // Check if we should load more
        if (owner.feedAdapter.getItemCount() >= 5 &&
                !owner.feedAdapter.isLoading() &&
                owner.feedAdapter.getLastTimestamp() >= 2 &&
                Math.abs(owner.feedAdapter.getItemCount() - owner.layoutManager.findLastVisibleItemPosition()) <= 5) {
            // Set before posting, so later scroll events in the same pass see a load in progress
            // and post no duplicate LoadMoreTask.
            owner.feedAdapter.refreshLoading();
            PostController loader = PostController.getInstance();
            long lastTimestamp = owner.feedAdapter.getLastTimestamp();
            int itemCount = owner.feedAdapter.getItemCount();
            if (lastTimestamp != 0L) {
                PostController.executor.post(new LoadMoreTask(loader, lastTimestamp, itemCount));
            }
        }

        // Update scroll position and button translation
        if (scrolledDistance > HomeScreen.SCROLL_THRESHOLD) {
            scrolledDistance = HomeScreen.SCROLL_THRESHOLD;
        } else if (scrolledDistance < 0) {
            scrolledDistance = 0;
        }

        owner.composeButton.setTranslationY(scrolledDistance);
    }
}
