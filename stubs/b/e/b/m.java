// Stand-in for AndroidX NotificationManagerCompat (androidx.core.app.NotificationManagerCompat),
// under its obfuscated name b.e.b.m: b_4 = the platform NotificationManager, b = notify(tag, id, n).
package b.e.b;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class m {
    public final Context a;
    public final NotificationManager b_4;

    public m(Context context) {
        this.a = context;
        this.b_4 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** notify(tag, id, notification). */
    public void b(String tag, int id, Notification notification) {
        b_4.notify(tag, id, notification);
    }

    /** cancelAll: removes every notification this app has shown. */
    public void cancelAll() {
        b_4.cancelAll();
    }
}
