package app.tasks;

import app.api.ApiRequest;
import app.requests.RequestManager;

/**
 * Sends the user's choices on dating cards.
 */
public class TaskScheduler {
    public static volatile TaskScheduler instance;

    public static TaskScheduler getInstance() {
        TaskScheduler result = instance;
        if (result == null) {
            synchronized (TaskScheduler.class) {
                result = instance;
                if (result == null) {
                    instance = result = new TaskScheduler();
                }
            }
        }
        return result;
    }

    /**
     * "likes.choice": like (true) or nope on user id, seen on photo mediaId, from card source.
     */
    public void recordChoice(long userId, long mediaId, boolean like, Object source) {
        new ApiRequest<Object>("likes.choice", true).putParam("id", userId).putParam("media_id", mediaId)
                .putParam("like", like).putParam("source", source).send();
    }
}
