package app.billing;

import com.android.billingclient.api.SkuDetails;

import app.core.ObjectStore;
import d.p0.a.a.d_2;
import d.p0.a.a.g;

import java.util.List;
import java.util.Objects;

/**
 * Stores every non-null entry of a subscription details result in two places: in memory in
 * BillingManager.skuDetailsCache, and persisted through ObjectStore under a "sku.cache." key. Both
 * are keyed by the productId value read from the entry's b member, so a reply for
 * new_premium_trial is stored under "new_premium_trial" and "sku.cache.new_premium_trial". A null
 * or empty list changes nothing.
 */
public final class SkuDetailsCacheListener implements g {
	public final BillingManager manager;

	public SkuDetailsCacheListener(BillingManager manager) {
		this.manager = manager;
	}

	@Override
	public final void a(d_2 billingResult, List skuDetailsList) {
		BillingManager manager = this.manager;
		Objects.requireNonNull(manager);
		if (skuDetailsList != null && skuDetailsList.size() > 0) {
			for(int i = 0; i < skuDetailsList.size(); ++i) {
				SkuDetails skuDetails = (SkuDetails) skuDetailsList.get(i);
				if (skuDetails != null) {
					ObjectStore.getInstance().putString("sku.cache." + skuDetails.b.optString("productId"),
							skuDetails.a);
					manager.skuDetailsCache.put(skuDetails.b.optString("productId"), skuDetails);
				}
			}
		}

	}
}
