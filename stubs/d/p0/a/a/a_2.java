// Stand-in for the Play Billing BillingClient: a() isReady, b(type) queryPurchases,
// c(params, listener) querySkuDetailsAsync.
package d.p0.a.a;

import com.android.billingclient.api.Purchase;

import lib.billing.store.core.StoreClient;

public abstract class a_2 extends StoreClient {
    @Override
    public abstract boolean a();

    public abstract Purchase.a b(String skuType);

    @Override
    public abstract void c(f_2 params, g listener);
}
