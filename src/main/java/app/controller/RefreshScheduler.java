/*
 * Puts a ConnectionTask for the controller on RequestManager's queue, so the search request or the
 * clear runs there and not on the posting thread.
 */
package app.controller;

import app.requests.RequestManager;

public final class RefreshScheduler implements Runnable {
    public final SearchController controller;

    public RefreshScheduler(SearchController searchController) {
        this.controller = searchController;
    }

    @Override
    public final void run() {
        SearchController searchController = this.controller;
        RequestManager.getInstance().queue.post(new ConnectionTask(searchController));
    }
}
