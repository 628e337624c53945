package app.controller;

import app.core.ObjectStore;

/**
 * Counts how often a chat was opened on this device ("chats.opened" in ObjectStore), with the time
 * of the last opening.
 */
public final class ScreenTracker {
    public static final String KEY_COUNT = "chats.opened";
    public static final String KEY_LAST = "chats.opened.last";

    private ScreenTracker() {
    }

    public static void onChatOpened() {
        ObjectStore store = ObjectStore.getInstance();
        int count = store.prefs.prefs.getInt(KEY_COUNT, 0);
        store.prefs.prefs.edit()
                .putInt(KEY_COUNT, count + 1)
                .putLong(KEY_LAST, System.currentTimeMillis())
                .apply();
    }
}
