package app.core;

/**
 * Process-wide switches of the running app. notificationsSuppressed stops incoming messages from
 * raising system notifications (MessageDatabase.saveMessage reads it); it starts off.
 */
public class AppState {
    public static final AppState instance = new AppState();

    public volatile boolean notificationsSuppressed;
}
