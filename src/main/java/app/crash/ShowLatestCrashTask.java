/*
 * Loads the page after the last listed report: it shows the footer, then asks the controller for
 * entries dated at or before that report, excluding the report itself. An empty list does nothing.
 */
package app.crash;

import app.chat.items.MessageHolder;

public final class ShowLatestCrashTask implements Runnable {
    public final MatchListView.ListHandler owner;

    public ShowLatestCrashTask(MatchListView.ListHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MatchListView view = owner.outer;
        MessageHolder report = CrashController.getInstance().reports.size() == 0 ? null : CrashController.getInstance().reports.get(CrashController.getInstance().reports.size() - 1);
        if (report != null) {
            view.adapter.setShowFooter(true);
            CrashController.getInstance().loadReports(report.getId(), report.source.timestamp(), true);
        }
    }
}
