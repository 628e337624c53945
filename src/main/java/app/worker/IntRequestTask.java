/*
 * Sends a SelfieRequest built from an int count, then deletes the current user's entry from
 * UserDatabase.
 */
package app.worker;

import app.controller.UserDatabase;
import app.screens.SelfieRequest;

public final class IntRequestTask implements Runnable {
    
    public final SessionManager session;
    
    public final int count;
    
    public void run() {
        SessionManager session = this.session;
        int count = this.count;
        
        new SelfieRequest(count).execute();
        // Skipped if execute throws, since nothing here catches it.
        UserDatabase.getInstance().deleteUser(session.userId);
    }
    
    public IntRequestTask(SessionManager session, int count) {
        this.session = session;
        this.count = count;
    }
}
