// Stand-in for Play Core's ReviewManager: a is its review service, b the handler result
// receivers report on.
package d.e1.b.c.a.g;

import android.os.Handler;
import android.os.Looper;

public class c_2 {
    public final h a;
    public final Handler b = new Handler(Looper.getMainLooper());

    public c_2(h service) {
        this.a = service;
    }
}
