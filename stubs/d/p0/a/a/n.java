// Stand-in for Play Billing's service connection: b its lock, d_5 the setup listener (dropped when
// the client ends), c "disconnected". Binding never succeeds on this machine, so it is only
// reached if a billing service connects; then it still reports billing unavailable, since no
// service protocol is spoken here.
package d.p0.a.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class n implements ServiceConnection {
    public final Object b = new Object();
    public c_2 d_5;
    public boolean c;
    private final b_2 client;

    public n(b_2 client, c_2 listener) {
        this.client = client;
        this.d_5 = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        d.e1.b.b.g.l.a_2.a("BillingClient", "Billing service connected.");
        client.a = 0;
        report(o.b);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        d.e1.b.b.g.l.a_2.b("BillingClient", "Billing service disconnected.");
        client.f = null;
        client.a = 0;
    }

    private void report(d_2 result) {
        c_2 listener;
        synchronized (b) {
            listener = c ? null : d_5;
        }
        if (listener != null) listener.a(result);
    }
}
