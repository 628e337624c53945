// Stand-in for FirebaseApp: e(context) initializes the default app once, b() returns it.
package d.e1.d;

import android.content.Context;

public class d_2 {
    private static d_2 instance;

    public final Context a;

    private d_2(Context context) {
        this.a = context == null ? null
                : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /** initializeApp: the default app, made on the first call. */
    public static synchronized d_2 e(Context context) {
        if (instance == null) instance = new d_2(context);
        return instance;
    }

    /** getInstance: the default app; throws when e() has not run. */
    public static synchronized d_2 b() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return instance;
    }
}
