/*
 * Sends the search request that matches the controller's state. When search is enabled it runs a
 * SearchResultsTask with the current sex, age range and vulgar flag; otherwise it runs a
 * ClearSearchTask. RefreshScheduler queues it on RequestManager's queue.
 */
package app.controller;

import app.task.ClearSearchTask;
import app.task.SearchResultsTask;

public final class ConnectionTask implements Runnable {
    public final SearchController controller;

    public ConnectionTask(SearchController searchController) {
        this.controller = searchController;
    }

    @Override
    public final void run() {
        SearchController searchController = this.controller;
        if (searchController.isEnabled()) {
            new SearchResultsTask(searchController.getSex(), searchController.getAgeMin(), searchController.getAgeMax(), searchController.isVulgar()).execute();
        } else {
            new ClearSearchTask().execute();
        }
    }
}
