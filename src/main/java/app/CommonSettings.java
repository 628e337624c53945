package app;

import app.core.PrefsStore;

/**
 * App-wide settings kept apart from the user's own: timestamps of cached downloads such as the
 * safety word list ("safety.last.update").
 */
public class CommonSettings {
    public static volatile CommonSettings instance;
    public final PrefsStore prefs;

    public CommonSettings() {
        prefs = new PrefsStore("common");
    }

    public static CommonSettings getInstance() {
        CommonSettings local = instance;
        if (local == null) {
            synchronized (CommonSettings.class) {
                local = instance;
                if (local == null) {
                    instance = local = new CommonSettings();
                }
            }
        }
        return local;
    }
}
