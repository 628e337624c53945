/*
 * Starts BackgroundSync; initAnalytics posts it with zero delay once the session is complete.
 */
package app.worker;

import app.tasks.BackgroundSync;

public final class SyncTask implements Runnable {
    
    public final SessionManager session;
    
    public void run() {
        BackgroundSync.start();
    }
    
    public SyncTask(SessionManager session) {
        this.session = session;
    }
}
