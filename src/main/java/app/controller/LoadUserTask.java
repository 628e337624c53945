package app.controller;

/**
 * Posted on the users' sync queue for an id that was asked for but not cached: loads the user from
 * the database, or from the server when missing there, and caches it (listeners then get the
 * user-updated event).
 */
public final class LoadUserTask implements Runnable {
    public final UserDatabase database;
    public final long userId;

    public LoadUserTask(UserDatabase database, long userId) {
        this.database = database;
        this.userId = userId;
    }

    @Override
    public void run() {
        // Several lookups may have queued a load for the same id; the first one fills the cache.
        if (database.userCache.containsKey(userId)) {
            return;
        }
        database.preloadUsers(userId);
    }
}
