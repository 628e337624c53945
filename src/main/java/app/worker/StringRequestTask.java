/*
 * Sends a SelfieRequest built from text, queued by SessionManager.submitString, then deletes the
 * current user's UserDatabase entry.
 */
package app.worker;

import app.controller.UserDatabase;
import app.screens.SelfieRequest;

public final class StringRequestTask implements Runnable {
    
    public final SessionManager session;
    
    public final String text;
    
    public void run() {
        SessionManager session = this.session;
        String text = this.text;
        
        new SelfieRequest(text).execute();
        // Not reached when execute throws.
        UserDatabase.getInstance().deleteUser(session.userId);
    }
    
    public StringRequestTask(SessionManager session, String text) {
        this.session = session;
        this.text = text;
    }
}
