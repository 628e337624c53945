// Stand-in for AndroidX NotificationCompat.MessagingStyle
// (androidx.core.app.NotificationCompat.MessagingStyle), under its obfuscated name b.e.b.i:
// b_4 = its messages, c = addMessage; nested a_2 = its Message.
package b.e.b;

import android.app.Notification;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class i {
    /** MAXIMUM_RETAINED_MESSAGES. */
    public static final int MAXIMUM_RETAINED_MESSAGES = 25;

    public final n a;
    public final List<a_2> b_4 = new ArrayList<>();

    public i(n user) {
        if (user == null || user.a == null || user.a.length() == 0) {
            throw new IllegalArgumentException("User's name must not be empty.");
        }
        this.a = user;
    }

    /** addMessage: keeps the newest MAXIMUM_RETAINED_MESSAGES. */
    public i c(a_2 message) {
        b_4.add(message);
        if (b_4.size() > MAXIMUM_RETAINED_MESSAGES) {
            b_4.remove(0);
        }
        return this;
    }

    /** The platform style with the same user and messages. */
    Notification.Style toFramework() {
        Notification.MessagingStyle style = new Notification.MessagingStyle(a.toAndroidPerson());
        for (a_2 message : b_4) {
            Notification.MessagingStyle.Message m = new Notification.MessagingStyle.Message(message.a,
                    message.b, message.c == null ? null : message.c.toAndroidPerson());
            if (message.e != null && message.f != null) {
                m.setData(message.e, message.f);
            }
            if (message.d != null) {
                m.getExtras().putAll(message.d);
            }
            style.addMessage(m);
        }
        return style;
    }

    /**
     * Message: a = text, b = timestamp (ms), c = sender, d = extras, e = data MIME type,
     * f = data URI (an image or audio the system UI shows with the message).
     */
    public static final class a_2 {
        public final CharSequence a;
        public final long b;
        public final n c;
        public final Bundle d = new Bundle();
        public String e;
        public Uri f;

        public a_2(CharSequence text, long timestamp, n person) {
            this.a = text;
            this.b = timestamp;
            this.c = person;
        }
    }
}
