// Stand-in for FirebaseCrashlytics: a() is the instance, a its core.
package d.e1.d.o;

import d.e1.d.o.f.g.f0;

public class e_2 {
    private static final e_2 instance = new e_2();

    public final f0 a = new f0();

    public static e_2 a() {
        return instance;
    }
}
