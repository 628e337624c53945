// Stand-in for the Play Billing client implementation. Its fields are the ones the app's inlined
// setup and teardown use: a the connection state (0 disconnected, 1 connecting, 2 connected,
// 3 closed), b the library version, d_5 the purchases-updated broadcast manager, e the context,
// f the billing service (set only when a Play Store service connects, which never happens here),
// g the service connection, l the worker. Not ready means every query answers "service
// disconnected" with no purchases: nothing is ever paid.
package d.p0.a.a;

import android.content.Context;
import android.os.IInterface;

import com.android.billingclient.api.Purchase;

import java.util.concurrent.ExecutorService;

public class b_2 extends a_2 {
    public int a;
    public final String b;
    public final s d_5;
    public final Context e;
    public IInterface f;
    public n g;
    public ExecutorService l;

    public b_2(String versionOverride, Context context, e_2 listener) {
        this.a = 0;
        this.b = versionOverride != null ? versionOverride : "3.0.3";
        this.e = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.d_5 = new s(this.e, listener);
    }

    @Override
    public boolean a() {
        return a == 2 && f != null && g != null;
    }

    @Override
    public Purchase.a b(String skuType) {
        if (!a()) {
            return new Purchase.a(o.h, null);
        }
        if (skuType == null || skuType.isEmpty()) {
            d.e1.b.b.g.l.a_2.b("BillingClient", "Please provide a valid SKU type.");
            return new Purchase.a(o.e, null);
        }
        // A connected service would be asked here; none ever connects on this machine.
        return new Purchase.a(o.b, null);
    }

    @Override
    public void c(f_2 params, g listener) {
        if (!a()) {
            listener.a(o.h, null);
            return;
        }
        if (params == null || params.a == null || params.a.isEmpty()) {
            d.e1.b.b.g.l.a_2.b("BillingClient", "Please fix the input params. SKU type can't be empty.");
            listener.a(o.e, null);
            return;
        }
        listener.a(o.b, null);
    }
}
