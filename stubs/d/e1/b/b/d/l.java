// Stand-in for the mobile ads client logger; logs through android.util.Log.
package d.e1.b.b.d;

import android.util.Log;

public class l {
    private static final String TAG = "Ads";

    public static void L2(String message) {
        Log.i(TAG, message);
    }

    public static void b3(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void R2(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
