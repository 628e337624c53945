package app.core.services.network;

import app.api.ApiRequest;
import app.requests.RequestManager;
import app.worker.SessionManager;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * The app's link to its server. reset drops the calls in flight (they were made on the old
 * connection type); execute reconnects by asking the server for the session again.
 */
public class NetworkTask implements Runnable {
    public static volatile NetworkTask instance;
    public volatile boolean running;

    public static NetworkTask getInstance() {
        NetworkTask result = instance;
        if (result == null) {
            synchronized (NetworkTask.class) {
                result = instance;
                if (result == null) {
                    instance = result = new NetworkTask();
                }
            }
        }
        return result;
    }

    public void reset() {
        ArrayList<HttpURLConnection> connections;
        synchronized (ApiRequest.active) {
            connections = new ArrayList<>(ApiRequest.active);
        }
        for (HttpURLConnection connection : connections) {
            connection.disconnect();
        }
    }

    public void execute() {
        if (running) {
            return;
        }
        running = true;
        RequestManager.getInstance().queue.post(this);
    }

    @Override
    public void run() {
        try {
            SessionManager session = SessionManager.getInstance();
            if (!session.isIncomplete()) {
                session.refresh(false);
            }
        } finally {
            running = false;
        }
    }
}
