package app.tasks;

import app.api.ApiRequest;
import app.chat.data.Entry;
import app.chat.data.Request;
import app.chat.items.MessageHolder;
import app.crash.CrashController;

import java.nio.ByteBuffer;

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
     * "likes.choice": like (true) or nope on user id, seen on photo mediaId, of the liked card
     * profile. A like that makes a match is answered with the match's Entry, added as a report with
     * the card; after a like the session is refreshed, bringing the likes left.
     */
    public void recordChoice(long userId, long mediaId, boolean like, Request profile) {
        new ApiRequest<Object>("likes.choice", true) {
            @Override
            public Object parseResponse(ByteBuffer buffer) {
                Entry match = Entry.parseRoot(buffer);
                if (match.id() != 0) {
                    CrashController.getInstance().addReport(new MessageHolder(match), profile);
                }
                return null;
            }
        }.putParam("id", userId).putParam("media_id", mediaId).putParam("like", like).send();
        if (like) {
            BackgroundSync.start();
        }
    }
}
