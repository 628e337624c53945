// Stand-in for the mobile ads InterstitialAd. No ad ever loads: a(...) reports "no fill" to the
// callback on the main thread.
package d.e1.b.b.a.z;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import d.e1.b.b.a.f_2;
import d.e1.b.b.a.l;
import d.e1.b.b.a.m;

public abstract class a_2 {
    /** InterstitialAd.load: always fails. */
    public static void a(Context context, String adUnitId, f_2 request, final b_2 callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(
                () -> callback.a(new m(3, "No ad to show (ads are not available).", "com.google.android.gms.ads")));
    }

    /** setFullScreenContentCallback. */
    public abstract void b(l callback);

    /** show. */
    public abstract void d(Activity activity);
}
