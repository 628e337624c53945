package app.tasks;

import app.chat.data.Request;

/**
 * Choices made on a profile screen: a like (true) or nope on the user, seen on photo photoId,
 * sent the way the card deck sends them ("likes.choice" with the profile card as source).
 */
public class ProfileTasks {
    public static volatile ProfileTasks instance;

    public static ProfileTasks getInstance() {
        ProfileTasks result = instance;
        if (result == null) {
            synchronized (ProfileTasks.class) {
                result = instance;
                if (result == null) {
                    instance = result = new ProfileTasks();
                }
            }
        }
        return result;
    }

    public void setChatEnabled(long userId, long photoId, boolean like, Request profile) {
        TaskScheduler.getInstance().recordChoice(userId, photoId, like, profile);
    }
}
