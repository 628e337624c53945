// Stand-in for the Play Billing client's logger: a = info, b = warning, via android.util.Log.
package d.e1.b.b.g.l;

import android.util.Log;

public final class a_2 {
    private a_2() {
    }

    public static void a(String tag, String message) {
        Log.i(tag, message);
    }

    public static void b(String tag, String message) {
        Log.w(tag, message);
    }
}
