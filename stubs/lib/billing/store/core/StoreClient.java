// Stand-in for the store client base the app names lib.billing.store.core.StoreClient: the same
// Play Billing client as d.p0.a.a.a_2 (which extends it). a() = isReady, c() = querySkuDetailsAsync,
// querySkuDetails(params, listener) the same query with the params spelled out.
package lib.billing.store.core;

import d.p0.a.a.f_2;
import d.p0.a.a.g;

public abstract class StoreClient {
    public abstract boolean a();

    public abstract void c(f_2 params, g listener);

    public void querySkuDetails(SkuQueryParams params, g listener) {
        f_2 p = new f_2();
        p.a = params.skuType;
        p.b = params.skuList;
        c(p, listener);
    }
}
