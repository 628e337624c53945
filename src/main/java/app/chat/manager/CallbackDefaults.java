package app.chat.manager;

import app.chat.ChatManager;

/**
 * The default answers of ChatManager.ReportCallback, for callbacks that keep no state of their
 * own: such a callback stays active, so its result is always delivered.
 */
public final class CallbackDefaults {
    private CallbackDefaults() {
    }

    public static boolean isDefault(ChatManager.ReportCallback callback) {
        return callback != null;
    }
}
