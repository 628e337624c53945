// Stand-in for the image library's entry point: a() is a new drawee controller builder.
package d.b1.g.a.a;

import d.b1.g.c.c_2;

public final class b_2 {
    private b_2() {
    }

    public static c_2 a() {
        return new c_2();
    }
}
