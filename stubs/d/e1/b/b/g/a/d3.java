// Stand-in for the mobile ads flag registry: a(context) loads flags (none here), Y2 is the
// "initialization functionality available" flag.
package d.e1.b.b.g.a;

import android.content.Context;

public class d3 {
    public static final v2<Boolean> Y2 = new v2<>("gads:init:enabled", Boolean.TRUE);

    public static void a(Context context) {
    }
}
