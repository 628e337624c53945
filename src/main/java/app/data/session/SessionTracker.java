package app.data.session;

import android.os.SystemClock;

import com.tellaria.Application;

import app.CommonSettings;

/**
 * Follows the app between foreground and background (Application.inBackground, set by the
 * activity before each update): counts foreground sessions, adds each session's length to the
 * stored total and keeps the time the app was last in front.
 */
public class SessionTracker {
    public static volatile SessionTracker instance;

    public boolean foreground = false;
    public long sessionStart = 0L;

    public static SessionTracker getInstance() {
        SessionTracker local = instance;
        if (local == null) {
            synchronized (SessionTracker.class) {
                local = instance;
                if (local == null) {
                    instance = local = new SessionTracker();
                }
            }
        }
        return local;
    }

    public synchronized void update() {
        boolean nowForeground = !Application.inBackground;
        if (nowForeground == foreground) {
            return;
        }
        foreground = nowForeground;
        android.content.SharedPreferences prefs = CommonSettings.getInstance().prefs.prefs;
        if (nowForeground) {
            sessionStart = SystemClock.elapsedRealtime();
            prefs.edit().putInt("session.count", prefs.getInt("session.count", 0) + 1).apply();
        } else {
            long length = Math.max(0L, SystemClock.elapsedRealtime() - sessionStart);
            prefs.edit()
                    .putLong("session.total.time", prefs.getLong("session.total.time", 0L) + length)
                    .putLong("session.last.active", System.currentTimeMillis())
                    .apply();
        }
    }
}
