package app.requests;

import app.core.LooperThread;

/**
 * The queue the app's requests run on, off the main thread, one after another.
 */
public class RequestManager {
    public static volatile RequestManager instance;

    public final LooperThread queue = new LooperThread("RequestManager");

    public static RequestManager getInstance() {
        RequestManager result = instance;
        if (result == null) {
            synchronized (RequestManager.class) {
                result = instance;
                if (result == null) {
                    instance = result = new RequestManager();
                }
            }
        }
        return result;
    }
}
