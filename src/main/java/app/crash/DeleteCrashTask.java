/*
 * Deletes one cached report row by id on the thread that runs it; CrashController posts it to the
 * LOG looper. Any failure is logged and not rethrown.
 */
package app.crash;

import com.tellaria.Application;

import app.core.AppUtils;

public final class DeleteCrashTask implements Runnable {
    public final CrashController controller;
    public final long reportId;

    public DeleteCrashTask(CrashController controller, long reportId) {
        this.controller = controller;
        this.reportId = reportId;
    }

    @Override
    public void run() {
        try {
            controller.getDatabase().delete(CrashController.TABLE_NAME, "id = ?", new String[]{String.valueOf(reportId)});
        } catch (Throwable e) {
            Application.logError(e);
        }
    }
}
