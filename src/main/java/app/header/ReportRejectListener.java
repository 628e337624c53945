/*
 * Sends the hide request on a click and keeps at most one request per report in flight. The id
 * goes into the shared pendingIds set under its lock, and the request runs through
 * moderationPrefs.post. When it finishes, the id is removed and the button is enabled again.
 */
package app.header;

import android.view.View;

import java.nio.ByteBuffer;

import app.api.ApiRequest;
import app.chat.items.Stats;
import app.controller.ModerationController;
import app.core.EventBus;

/**
 * Hide button of a report: "blocks.hide" drops the report (id) without action. While the request
 * runs the report id sits in ModerationController.pendingIds; on success ITEM_REMOVED(userId, id)
 * takes it off the lists.
 */
public final class ReportRejectListener implements View.OnClickListener {
    public final Stats report;

    public ReportRejectListener(Stats report) {
        this.report = report;
    }

    @Override
    public final void onClick(View view) {
        final long reportId = report.getEndTime();
        final long userId = report.getUserId();
        ModerationController.getInstance();
        // Holding the lock across both contains and add means two quick taps cannot both start a
        // request for the same report.
        synchronized (ModerationController.pendingIds) {
            if (ModerationController.pendingIds.contains(reportId)) return;
            ModerationController.pendingIds.add(reportId);
        }
        view.setEnabled(false);
        ModerationController.moderationPrefs.post(() -> {
            Boolean ok = new ApiRequest<Boolean>("blocks.hide", true) {
                @Override
                public Boolean emptyResult() {
                    // An empty response counts as failure, so no ITEM_REMOVED is posted for it.
                    return false;
                }

                @Override
                public Boolean parseResponse(ByteBuffer buffer) {
                    return true;
                }
            }.putParam("id", reportId).execute();
            // The id is released whether or not the request succeeded, so a failed hide can be
            // tapped again.
            synchronized (ModerationController.pendingIds) {
                ModerationController.pendingIds.remove(reportId);
            }
            if (ok)
                EventBus.getInstance().post(EventBus.ITEM_REMOVED, userId, reportId);
            // Re-enabling goes through view.post so that it runs on the view's thread.
            view.post(() -> view.setEnabled(true));
        });
    }
}
