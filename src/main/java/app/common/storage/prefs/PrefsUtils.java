package app.common.storage.prefs;

import android.content.SharedPreferences;

/**
 * Small helpers over SharedPreferences.
 */
public final class PrefsUtils {
    private PrefsUtils() {
    }

    /** Drops key (and its value) from prefs; an absent key changes nothing. */
    public static void remove(SharedPreferences prefs, String key) {
        if (prefs.contains(key)) {
            prefs.edit().remove(key).apply();
        }
    }
}
