package app.tasks;

import app.requests.RequestManager;
import app.worker.SessionManager;

/**
 * Brings the signed-in session up to date with the server (on the request queue), once the
 * session starts.
 */
public final class BackgroundSync implements Runnable {
    public static final BackgroundSync INSTANCE = new BackgroundSync();

    public static void start() {
        RequestManager.getInstance().queue.post(INSTANCE);
    }

    @Override
    public void run() {
        SessionManager session = SessionManager.getInstance();
        if (!session.isIncomplete()) {
            session.refresh(false);
        }
    }
}
