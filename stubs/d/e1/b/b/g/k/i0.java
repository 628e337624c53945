// Stand-in for the measurement (analytics) client: c is its worker; it keeps the user id and
// current screen it is told, and logs them.
package d.e1.b.b.g.k;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class i0 {
    public final ExecutorService c = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "measurement");
        t.setDaemon(true);
        return t;
    });

    public volatile String d;
    public volatile String e;

    void setUserId(String userId) {
        this.d = userId;
        Log.d("FA", "user id set");
    }

    public void setScreen(String screenName) {
        this.e = screenName;
        Log.d("FA", "screen: " + screenName);
    }
}
