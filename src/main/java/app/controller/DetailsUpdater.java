/*
 * Counts the search results that match the controller's current filters, stores the count in
 * resultCount and then announces EVENT_SEARCH_COUNT_CHANGED. BackgroundPost posts it.
 */
package app.controller;

import app.core.EventBus;
import app.task.CountSearchResultsTask;

public final class DetailsUpdater implements Runnable {
    public final SearchController controller;

    public DetailsUpdater(SearchController searchController) {
        this.controller = searchController;
    }

    @Override
    public final void run() {
        SearchController searchController = this.controller;

        // These are the same four filter values, in the same order, that ConnectionTask passes to
        // SearchResultsTask.
        int sex = searchController.getSex();
        int ageMin = searchController.getAgeMin();
        int ageMax = searchController.getAgeMax();
        boolean vulgar = searchController.isVulgar();
        searchController.resultCount = (Integer) new CountSearchResultsTask(sex, ageMin, ageMax, vulgar).execute();

        // Posted after resultCount is set, so listeners read the new count.
        EventBus.getInstance().post(EventBus.EVENT_SEARCH_COUNT_CHANGED);
    }
}
