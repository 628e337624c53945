/*
 * Inserts one report into the controller's shared list at a fixed index, but only when no report
 * with that id is listed yet.
 */
package app.crash;

import app.core.EventBus;
import app.chat.items.MessageHolder;
import app.chat.data.Request;

public final class AddCrashTask implements Runnable {
    public final CrashController controller;
    public final MessageHolder report;
    public final int index;
    public final Request profile;

    public AddCrashTask(CrashController controller, MessageHolder report, int index, Request profile) {
        this.controller = controller;
        this.report = report;
        this.index = index;
        this.profile = profile;
    }

    @Override
    public void run() {
        if (controller.indexOfReport(report.getId()) == -1) {
            controller.reports.add(index, report);
            // A size of 1 means the list was empty before this insert, so a full reset load runs
            // instead of a single-item event.
            if (1 >= controller.reports.size()) {
                controller.loadReports(0, 0, true);
            } else {
                EventBus.getInstance().post(EventBus.CRASH_ADDED, report, index, profile);
            }
        }
    }
}
