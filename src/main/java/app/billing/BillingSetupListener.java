/*
 * Starts the subscription detail query at attempt 0 once the billing client reports setup; any
 * other response code leaves the details unloaded and starts no retry.
 */
package app.billing;

import d.p0.a.a.c_2;
import d.p0.a.a.d_2;

public class BillingSetupListener implements c_2 {
	public final BillingManager manager;

	public BillingSetupListener(BillingManager manager) {
		this.manager = manager;
	}

	@Override
	public void a(d_2 billingResult) {
		// response code 0 means the setup finished successfully
		if (billingResult.a == 0) {
			this.manager.querySubscriptionDetails(0);
		}
	}
}
