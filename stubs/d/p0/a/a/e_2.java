// Stand-in for Play Billing's PurchasesUpdatedListener (the app's BillingManager implements it
// without members of its own; no purchase update is ever delivered here).
package d.p0.a.a;

public interface e_2 {
}
