/*
 * Sends text through ReportRequest, then deletes the current user's UserDatabase entry;
 * SessionManager.reportName queues it.
 */
package app.worker;

import app.controller.UserDatabase;
import app.report.ReportRequest;

public final class ReportTask implements Runnable {
    
    public final SessionManager session;
    
    public final String text;
    
    public void run() {
        SessionManager session = this.session;
        String text = this.text;
        new ReportRequest(text).execute();
        // Not reached if the request throws.
        UserDatabase.getInstance().deleteUser(session.userId);
    }
    
    public ReportTask(SessionManager session, String text) {
        this.session = session;
        this.text = text;
    }
}
