// Stand-in for Play Billing's broadcast manager: a the context, b its purchases-updated receiver;
// a() unregisters the receiver.
package d.p0.a.a;

import android.content.Context;

public class s {
    public final Context a;
    public final r b;

    public s(Context context, e_2 listener) {
        this.a = context;
        this.b = new r(this, listener);
    }

    public void a() {
        if (b.b) {
            try {
                a.unregisterReceiver(b);
            } catch (IllegalArgumentException ignored) {
                // Not registered.
            }
            b.b = false;
        }
    }
}
