// Stand-in for the crash reporting task that applies the user id from the metadata.
package d.e1.d.o.f.g;

import android.util.Log;

public class u implements Runnable {
    private final r a;
    private final r0 b;

    public u(r controller, r0 metadata) {
        this.a = controller;
        this.b = metadata;
    }

    @Override
    public void run() {
        a.userId = b.a;
        Log.d("Crash", "user id set");
    }
}
