/*
 * Merges a loaded page into the controller's report list, skipping ids already present, and then
 * posts a change event.
 */
package app.crash;

import app.core.EventBus;
import app.chat.items.MessageHolder;

import java.util.List;

public final class UpdateCrashesTask implements Runnable {
    public final CrashController controller;
    public final boolean reset;
    public final long excludeId;
    public final long beforeDate;
    public final List reports;

    public UpdateCrashesTask(CrashController controller, boolean reset, long excludeId, long beforeDate, List reports) {
        this.controller = controller;
        this.reset = reset;
        this.excludeId = excludeId;
        this.beforeDate = beforeDate;
        this.reports = reports;
    }

    @Override
    public void run() {
        // A first-page cache load starts a server reset load straight away, so cached rows appear
        // first and are replaced once that load finishes.
        if (!reset && excludeId == 0 && beforeDate == 0) {
            controller.loadReports(excludeId, beforeDate, true);
        }
        // Only a first-page reset clears the list; paged results are appended after the reports
        // already listed.
        if (reset && excludeId == 0 && beforeDate == 0) {
            controller.reports.clear();
        }
        for (int i = 0; i < reports.size(); i++) {
            MessageHolder report = (MessageHolder) reports.get(i);
            if (controller.indexOfReport(report.getId()) == -1) {
                controller.reports.add(report);
            }
        }

        EventBus.getInstance().post(EventBus.CRASHES_CHANGED);
    }
}
