package app.data.prefs;

import com.tellaria.Application;
import com.tellaria.R;

/**
 * Texts the app shows for settings-driven states. getActivityText gives the status line a chat
 * header shows while the peer is doing something (the activity byte of EVENT_ACTIVITY_CHANGED).
 */
public class SettingsStore {
    /** The peer stopped (or never started) an activity: the header shows its normal status. */
    public static final byte ACTIVITY_NONE = 0;
    /** The peer is typing a message. */
    public static final byte ACTIVITY_TYPING = 1;

    private static volatile SettingsStore instance;

    public static SettingsStore getInstance() {
        SettingsStore local = instance;
        if (local == null) {
            synchronized (SettingsStore.class) {
                local = instance;
                if (local == null) {
                    instance = local = new SettingsStore();
                }
            }
        }
        return local;
    }

    /**
     * The status text for an activity, or an empty string for none or an activity this version does
     * not know (the caller then falls back to the online / last-seen line).
     */
    public String getActivityText(byte activity) {
        if (activity == ACTIVITY_TYPING && Application.context != null) {
            return Application.context.getString(R.string.channel_typing) + "…";
        }
        return "";
    }
}
