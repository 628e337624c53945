/*
 * Runs on the request queue to send the collected purchases to the server through
 * PurchasesRequest. A non-null reply carries a header and footer that PremiumController applies
 * before PREMIUM_UPDATED is posted. Any error is logged rather than rethrown. The premium state
 * and progress flag are cleared afterwards in every case, success or failure.
 */
package app.billing;

import com.tellaria.Application;

import app.chat.data.Envelope;
import app.controller.PremiumController;
import app.core.EventBus;
import app.requests.PurchasesRequest;

import java.util.List;
import java.util.Objects;

public final class PurchaseProcessor implements Runnable {
	public final BillingManager manager;
	public final List purchases;

	public PurchaseProcessor(BillingManager manager, List purchases) {
		this.manager = manager;
		this.purchases = purchases;
	}

	@Override
	public final void run() {
		BillingManager manager = this.manager;
		List purchases = this.purchases;
		Objects.requireNonNull(manager);
		try {
			Envelope e = (Envelope) new PurchasesRequest(purchases).execute();
			if (e != null) {
				PremiumController.getInstance().applyConfig(e.header(), e.footer());
				EventBus.getInstance()
						.post(EventBus.PREMIUM_UPDATED);
			}
		} catch (Throwable ee) {
			Application.logError(ee);
		}
		// Reached after both the success and the error paths, so the progress flag is always
		// turned off when the request ends.
		manager.clearPremiumState();
	}
}
