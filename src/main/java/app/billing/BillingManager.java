/*
 * Loads subscription product details and collects the user's purchases through one lazily built
 * billing client, shared via a double-checked singleton. Detail queries wait for the client to be
 * ready by re-posting themselves through BillingRetryTask, and their results land in
 * skuDetailsCache through SkuDetailsCacheListener. Purchases from the in-app and subscription
 * lists are merged into one list and handed to PurchaseProcessor on the request queue. An empty
 * purchase list clears the premium state at once instead of contacting the server.
 */
package app.billing;

import android.content.Context;
import android.util.ArrayMap;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.tellaria.Application;

import app.core.EventBus;
import app.requests.RequestManager;
import app.ui.dialog.ProgressDialog;
import d.p0.a.a.a_2;
import d.p0.a.a.b_2;
import d.p0.a.a.e_2;
import d.p0.a.a.f_2;
import d.p0.a.a.g;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillingManager implements e_2 {
	/**
	 * Volatile, so a thread that sees a non-null reference also sees a fully built manager under
	 * the double-checked locking in getInstance.
	 */
	public static volatile BillingManager instance = null;

	public static final List<String> skuIds = new ArrayList<>();

	public a_2 billingClient;

	/**
	 * Keyed by product id when filled by SkuDetailsCacheListener, and by the requested sku string
	 * when filled by SingleSkuDetailsListener.
	 */
	public final ArrayMap<String, SkuDetails> skuDetailsCache = new ArrayMap<>();

	static {
		skuIds.add("pin_post");
	}

	public static BillingManager getInstance() {
		// Reads the volatile field into a local once, so the common already-built path does a
		// single volatile read.
		BillingManager instance = BillingManager.instance;
		if (instance == null) {
			synchronized (BillingManager.class) {
				instance = BillingManager.instance;
				if (instance == null) {
					instance = new BillingManager();
					BillingManager.instance = instance;
				}
			}
		}

		return instance;
	}

	/**
	 * Built on first use with this manager as the listener; callers that run before
	 * Application.context is set get an IllegalArgumentException.
	 */
	public final a_2 getBillingClient() {
		if (this.billingClient == null) {
			Context context = Application.context;
			if (context == null) {
				throw new IllegalArgumentException(
						"Please provide a valid Context.");
			}

			this.billingClient = new b_2(null, context, this);
		}
		return this.billingClient;
	}

	/**
	 * The retry cap works like this: setup calls this with attempt 0, and each retry adds one, so
	 * a client that never becomes ready is checked six times (0 to 5) with five posts of 150 ms,
	 * about 750 ms in total, before the query is dropped silently.
	 */
	public final void querySubscriptionDetails(int attempt) {
		if (!this.isBillingReady()) {
			if (attempt >= 5) return;

			Application.postDelayed(new BillingRetryTask(this, attempt),
					150L);
			return;
		}
		String[] productIds = new String[]{
			"new_premium_default",
			"new_premium_trial",
			"new_premium_half_year"
		};
		List<String> skuList = new ArrayList<>(Arrays.asList(productIds));
		a_2 billingClient = this.getBillingClient();
		f_2 params = new f_2();
		params.a = "subs";
		params.b = skuList;
		g wrappedListener = new
				SkuDetailsCacheListener(this);
		billingClient.c(params, wrappedListener);
	}

	public final void handlePurchases(List<Purchase> purchases) {
		// Nothing to verify with the server, so the premium flag and progress state are reset
		// directly.
		if (purchases.size() == 0) {
			this.clearPremiumState();
			return;
		}
		Runnable action = new PurchaseProcessor(this, purchases);
		RequestManager.getInstance().queue.post(action);
	}
	public void clearPremiumState() {
		EventBus.getInstance().post(EventBus.PREMIUM_STATE, false);
		ProgressDialog.postShowFlag(false);
	}
	public final boolean isBillingReady() {
		return this.getBillingClient().a();
	}

	/**
	 * Either list may come back null or empty and is then skipped; handlePurchases receives an
	 * empty list when both are missing.
	 */
	public final void queryPurchases() {
		ArrayList purchases = new ArrayList();
		List<Purchase> inappPurchases = this.getBillingClient().b("inapp")
				.a;
		List<Purchase> subsPurchases = this.getBillingClient().b("subs")
				.a;
		if (inappPurchases != null && inappPurchases.size() > 0) {
			purchases.addAll(inappPurchases);
		}

		if (subsPurchases != null && subsPurchases.size() > 0) {
			purchases.addAll(subsPurchases);
		}

		this.handlePurchases(purchases);
	}

	public interface SkuDetailsCallback {
		void onDetailsLoaded(SkuDetails e);
	}
}
