// Stand-in for the mobile ads SDK's one-time context holder: b is the shared instance, a() records
// the context.
package d.e1.b.b.g.a;

import android.content.Context;

public class xc {
    public static xc b;

    public Context c;

    public xc() {
    }

    public void a(Context context, String appId) {
        if (context != null) {
            this.c = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
