// Stand-in for Play Billing's purchases-updated receiver: b "registered", c its manager. No
// purchase update is delivered on this machine; a received broadcast is only logged.
package d.p0.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class r extends BroadcastReceiver {
    public boolean b;
    public final s c;
    public final e_2 a;

    public r(s manager, e_2 listener) {
        this.c = manager;
        this.a = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        d.e1.b.b.g.l.a_2.b("BillingClient", "Ignoring purchases update: billing is unavailable.");
    }
}
