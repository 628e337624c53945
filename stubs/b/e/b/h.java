// Stand-in for AndroidX NotificationCompat.Builder (androidx.core.app.NotificationCompat.Builder),
// under its obfuscated name b.e.b.h. The app sets its fields directly: b = actions, d = title,
// e = text, f = content intent, h = number, i = priority, j = show-when, l = local-only,
// n = category, p = colour, t = the notification (small icon, flags). a() builds the platform
// notification.
package b.e.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class h {
    static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context a;
    public final ArrayList<e_2> b = new ArrayList<>();
    public CharSequence d;
    public CharSequence e;
    public PendingIntent f;
    public Bitmap g;
    public int h;
    public int i;
    public boolean j = true;
    public i k;
    public boolean l;
    public String n;
    public int p = Notification.COLOR_DEFAULT;
    public String r;
    public final Notification t = new Notification();

    public h(Context context, String channelId) {
        this.a = context;
        this.r = channelId;
        t.when = System.currentTimeMillis();
        t.audioStreamType = Notification.STREAM_DEFAULT;
        i = Notification.PRIORITY_DEFAULT;
    }

    /** limitCharSequenceLength. */
    public static CharSequence b(CharSequence cs) {
        if (cs == null) {
            return cs;
        }
        if (cs.length() > MAX_CHARSEQUENCE_LENGTH) {
            cs = cs.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return cs;
    }

    /** setAutoCancel. */
    public h c(boolean autoCancel) {
        if (autoCancel) {
            t.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            t.flags &= ~Notification.FLAG_AUTO_CANCEL;
        }
        return this;
    }

    /** setContentText. */
    public h d(CharSequence text) {
        this.e = b(text);
        return this;
    }

    /** setContentTitle. */
    public h e(CharSequence title) {
        this.d = b(title);
        return this;
    }

    /** setLargeIcon. */
    public h f(Bitmap icon) {
        this.g = icon;
        return this;
    }

    /** setStyle. */
    public h g(i style) {
        this.k = style;
        return this;
    }

    /** build. */
    @SuppressWarnings("deprecation")
    public Notification a() {
        // This stub always uses the channel constructor, so it needs API 26, unlike AndroidX,
        // which branches on the SDK level. Of the flags in t, only FLAG_AUTO_CANCEL carries over,
        // and ticker, lights and defaults are dropped, where AndroidX also copies ongoing,
        // only-alert-once and those fields.
        Notification.Builder builder = new Notification.Builder(a, r)
                .setWhen(t.when)
                .setSmallIcon(t.icon, t.iconLevel)
                .setContentTitle(d)
                .setContentText(e)
                .setContentIntent(f)
                .setDeleteIntent(t.deleteIntent)
                .setAutoCancel((t.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setLargeIcon(g)
                .setNumber(h)
                .setPriority(i)
                .setShowWhen(j)
                .setLocalOnly(l)
                .setCategory(n)
                .setColor(p);
        if (t.sound != null) {
            builder.setSound(t.sound, t.audioAttributes);
        }
        if (t.vibrate != null) {
            builder.setVibrate(t.vibrate);
        }
        for (e_2 action : b) {
            builder.addAction(action.toFramework());
        }
        if (k != null) {
            builder.setStyle(k.toFramework());
        }
        return builder.build();
    }
}
