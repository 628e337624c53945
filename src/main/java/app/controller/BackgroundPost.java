/*
 * Posts a DetailsUpdater for the given SearchController through AppUtils.logger, so the result
 * count is recounted there and not on this thread.
 */
package app.controller;

import app.core.AppUtils;

public final class BackgroundPost implements Runnable {
    public final SearchController controller;

    public BackgroundPost(SearchController searchController) {
        this.controller = searchController;
    }

    @Override
    public final void run() {
        SearchController searchController = this.controller;
        AppUtils.logger.post(new DetailsUpdater(searchController));
    }
}
