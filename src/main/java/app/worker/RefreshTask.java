/*
 * Runs SessionManager.refresh on a worker thread and then deletes the current user's UserDatabase
 * entry.
 */
package app.worker;

import app.controller.UserDatabase;

public final class RefreshTask implements Runnable {
    
    public final SessionManager session;
    
    public final boolean force;
    
    public void run() {
        session.refresh(force);
        // Also runs when refresh returned early on a null response.
        UserDatabase.getInstance().deleteUser(session.userId);
    }
    
    public RefreshTask(SessionManager session, boolean force) {
        this.session = session;
        this.force = force;
    }
}
