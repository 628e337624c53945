// Stand-in for the mobile ads settings manager (MobileAds initialization state). b is the lock,
// d_5 "initializing", e "initialized", c the ads manager, g the initialization status.
package d.e1.b.b.g.a;

import android.content.Context;

public class n1 {
    private static n1 instance;

    public final Object b = new Object();
    public boolean d_5;
    public boolean e;
    public hw2 c;
    public m1 g;

    public static synchronized n1 a() {
        if (instance == null) instance = new n1();
        return instance;
    }

    /** The SDK version string. */
    public String b() {
        return "stand-in-0";
    }

    /** Connects the ads manager once. */
    public void c(Context context) {
        if (c == null) c = new hw2();
    }
}
