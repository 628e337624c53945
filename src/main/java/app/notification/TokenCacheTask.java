/*
 * Sends the messaging token to the server only when it differs from the one last saved, then
 * records it under "firebase.cache.token".
 */
package app.notification;

import android.text.TextUtils;

import app.core.AppUtils;
import app.core.ObjectStore;
import app.task.TokenSaveTask;
import app.worker.SessionManager;

public final class TokenCacheTask implements Runnable {
    
    public final String token;
    
    public TokenCacheTask(String token) {
        this.token = token;
    }
    
    public void run() {
        String token = this.token;
        // Nothing happens while the session is incomplete.
        if (!SessionManager.getInstance().isIncomplete()) {
            String safeToken = AppUtils.toStringSafe(token);
            String cached = ObjectStore.getInstance().prefs.prefs.getString("firebase.cache.token", null);
            // The save runs through execute() and the cache is written only when it returns true.
            // After a failed save the stored value still differs, so the next run tries again.
            if ((TextUtils.isEmpty(cached) || !cached.equals(safeToken)) && (Boolean) new TokenSaveTask(safeToken).execute()) {
                ObjectStore.getInstance().putString("firebase.cache.token", safeToken);
            }
        }
    }
}
