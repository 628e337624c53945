/*
 * Handles the result of a details query for a single sku: only the first returned entry is used,
 * and it is cached under the sku string this listener was made with rather than under the id in
 * the result. The optional callback always hears back, getting the details or null when the list
 * is null or empty; billingResult itself is not examined.
 */
package app.billing;

import com.android.billingclient.api.SkuDetails;

import d.p0.a.a.d_2;
import d.p0.a.a.g;

import java.util.List;
import java.util.Objects;

public final class SingleSkuDetailsListener implements g {
	public final BillingManager manager;
	public final String sku;
	public final BillingManager.SkuDetailsCallback callback;

	public SingleSkuDetailsListener(BillingManager manager, String sku, BillingManager.SkuDetailsCallback callback) {
		this.manager = manager;
		this.sku = sku;
		this.callback = callback;
	}

	@Override
	public final void a(d_2 billingResult, List skuDetailsList) {
		BillingManager manager = this.manager;
		String sku = this.sku;
		BillingManager.SkuDetailsCallback callback = this.callback;
		Objects.requireNonNull(manager);
		// A null or empty list is treated as not found: nothing is cached and the callback
		// receives null.
		if (skuDetailsList != null && skuDetailsList.size() > 0) {
			SkuDetails details = (SkuDetails) skuDetailsList.get(0);
			manager.skuDetailsCache.put(sku, details);
			if (callback != null) {
				callback.onDetailsLoaded(details);
			}

		} else if (callback != null) {
			callback.onDetailsLoaded(null);
		}
	}
}
