/*
 * Lazily created singleton whose schedule method queues a LoadSearchResultsTask for a user id on
 * the "moderation" LooperThread. The user-posts request and its USER_POSTS_LOADED event therefore
 * run from that queue, not inside schedule.
 */
package app.controller;

import app.core.LooperThread;

import java.util.ArrayList;
import java.util.List;

public class ModerationController {
    /**
     * The singleton object for accessing this class
     */
    public static volatile ModerationController instance = null;
    public final static List<Long> pendingIds = new ArrayList<>();
    public final static LooperThread moderationPrefs = new LooperThread("moderation");

    public static ModerationController getInstance() {
        synchronized (ModerationController.class) {
            if (instance == null) {
                instance = new ModerationController();
            }
        }
        return instance;
    }

    public void schedule(long userId) {
        moderationPrefs.post(new LoadSearchResultsTask(userId));
    }

}
