/*
 * Singleton that AppInitializer.init posts to the init thread. It reads the Firebase instance-id
 * token and posts a TokenCacheTask for it to RequestManager's queue.
 */
package app.startup;

import com.google.firebase.iid.FirebaseInstanceId;
import com.tellaria.Application;

import d.e1.b.b.g.j.u;

import app.notification.TokenCacheTask;
import app.requests.RequestManager;

public final class TokenFetchTask implements Runnable {
    
    public static final TokenFetchTask INSTANCE = new TokenFetchTask();
    
    public void run() {
        try {
            String token = u.b(FirebaseInstanceId.getInstance(d.e1.d.d_2.b()).f()).a();
            RequestManager.getInstance().queue.post(new TokenCacheTask(token));
        } catch (Throwable e) {
            Application.logError(e);
        }
    }
}
