/*
 * Runs one delayed readiness retry for BillingManager by calling querySubscriptionDetails again
 * with the attempt count raised by one, which is what lets that method stop after its cap.
 */
package app.billing;

public final class BillingRetryTask implements Runnable {
	public final BillingManager manager;
	public final int attempt;

	public BillingRetryTask(BillingManager manager, int attempt) {
		this.manager = manager;
		this.attempt = attempt;
	}

	@Override
	public final void run() {
		manager.querySubscriptionDetails(attempt + 1);
	}
}
