/*
 * Delayed flush that sends the ids OnlineController has collected for a status lookup, then
 * empties the shared list.
 */
package app.controller;

import java.util.ArrayList;
import java.util.List;

public class ListFlushTask implements Runnable {
    public final OnlineController controller;

    public ListFlushTask(OnlineController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        List<Long> pendingIds = OnlineController.pendingIds;
        if (pendingIds.size() > 0) {
            // A copy is passed on because syncProfiles queues the list for later use while the
            // shared list is cleared at once.
            controller.syncProfiles(new ArrayList<>(pendingIds));
            pendingIds.clear();
        }
    }
}
