/*
 * Serves app preferences from a PrefsStore named "settings" through one lazily built shared
 * instance. Most getters read prefs on every call, with a fixed or device-based default.
 * getConnectionType keeps its value in a field after the first read, and isAnimationEnabled works
 * out its device default once and keeps it in DisplayUtils.cachedFlag.
 */
package app.controller;

import android.app.ActivityManager;
import android.os.Build;

import app.core.PrefsStore;
import app.ui.DisplayUtils;
import com.tellaria.Application;
import com.widget.KeyboardFrameLayout;

public class AppSettings {

    /**
     * -1 means not read yet. Reads are clamped to 0 or more, so after the first read the field
     * never holds -1 again.
     */
    public int connectionType = -1;
    public static volatile AppSettings instance;
    public final PrefsStore prefs;

    public AppSettings() {
        prefs = new PrefsStore("settings");
    }

    /**
     * Get the singleton instance of this class
     *
     * @return The singleton instance of this class
     */
    public static AppSettings getInstance() {
        if (instance == null) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    instance = new AppSettings();
                }
            }
        }
        return instance;
    }

    public int getConnectionType() {
        if (connectionType == -1) {
            // A missing key gives 1, and a negative stored value becomes 0 (for example, -3 gives
            // 0). A value written to prefs afterwards is not seen by this instance.
            connectionType = Math.max(0, prefs.prefs.getInt("connection_type", 1));
        }
        return connectionType;
    }

    public boolean isAlphaMessage() {
        return prefs.prefs.getBoolean("alpha_message", false);
    }

    public boolean isSoundMessage() {
        return prefs.prefs.getBoolean("sound_message", true);
    }

    public boolean isHapticMessage() {
        return prefs.prefs.getBoolean("haptic_message", true);
    }

    public boolean isAutoDarkMode() {
        return prefs.prefs.getBoolean("auto_dark_mode", true);
    }

    public boolean isBackSwipeEnabled() {
        // The default is true below API 29 and false from API 29 on.
        boolean defaultValue = Build.VERSION.SDK_INT < 29;
        return prefs.prefs.getBoolean("back_swipe.v2", defaultValue);
    }

    public boolean isSmoothKeyboard() {
        return prefs.prefs.getBoolean("smooth_keyboard", KeyboardFrameLayout.smoothKeyboardDefault);
    }

    public boolean isAnimationEnabled() {
        // When this is false, the stored "animation" preference is never read.
        if (!DisplayUtils.isAnimationEnabled()) {
            return false;
        }
        boolean defaultValue = false;
        /* Work out the device default once and keep it */
        if (DisplayUtils.cachedFlag == null) {
            ActivityManager activityManager = (ActivityManager) Application.context.getSystemService("activity");
            if (activityManager == null) {
                DisplayUtils.cachedFlag = Boolean.FALSE;
            } else {
                int sdk = Build.VERSION.SDK_INT;
                int cpuCount = Runtime.getRuntime().availableProcessors();
                if (!DisplayUtils.isAnimationEnabled()) {
                    DisplayUtils.cachedFlag = Boolean.FALSE;
                } else if (sdk >= 29) {
                    DisplayUtils.cachedFlag = Boolean.TRUE;
                } else if (sdk <= 23) {
                    DisplayUtils.cachedFlag = Boolean.FALSE;
                } else if (activityManager.isLowRamDevice()) {
                    DisplayUtils.cachedFlag = Boolean.FALSE;
                } else {
                    DisplayUtils.cachedFlag = cpuCount >= 4;
                }
                defaultValue = DisplayUtils.cachedFlag;
            }
        } else {
            defaultValue = DisplayUtils.cachedFlag;
        }
        return prefs.prefs.getBoolean("animation", defaultValue);
    }

    public boolean isDisplayUserId() {
        return prefs.prefs.getBoolean("display_user_id", false);
    }
}
