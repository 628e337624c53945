// Stand-in for Play Core's review service. a is the Play Store connection, null because there is
// no Play Store; b is the app's package name; c the review logger.
package d.e1.b.c.a.g;

import android.content.Context;

import d.e1.b.c.a.e.f_2;
import d.e1.b.c.a.e.n;

public class h {
    public static final f_2 c = new f_2("PlayCore");

    public final n a;
    public final String b;

    public h(Context context) {
        this.a = null;
        this.b = context == null ? null : context.getPackageName();
    }
}
