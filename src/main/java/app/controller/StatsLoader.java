/*
 * Applies search stats to the SearchController. Unless skipCache is set, it first applies the
 * Counter cached under "stat" in the controller's prefs. It then fetches a fresh one, caches its
 * bytes and applies it, so applyResults may run twice in one run.
 */
package app.controller;

import app.chat.data.Counter;
import app.task.FetchStatsTask;

import java.nio.ByteBuffer;

public final class StatsLoader implements Runnable {
    public final SearchController controller;
    public final boolean skipCache;

    public StatsLoader(SearchController searchController, boolean skipCache) {
        this.controller = searchController;
        this.skipCache = skipCache;
    }

    @Override
    public final void run() {
        SearchController searchController = this.controller;
        boolean z = this.skipCache;
        if (! z) {
            ByteBuffer buffer = searchController.prefs.getBuffer("stat");
            if (buffer != null) {
                // A cached buffer that fails to parse is skipped, and the fetch below still runs.
                try {
                    searchController.applyResults(Counter.parseRoot(buffer));
                } catch (Throwable th) {
                }
            }
        }
        Counter counter = (Counter) new FetchStatsTask().execute();
        // A null fetch leaves the cache untouched and keeps whatever was applied from it.
        if (counter != null) {
            searchController.prefs.putBytes("stat", counter.bb.array());
            searchController.applyResults(counter);
        }
    }
}
