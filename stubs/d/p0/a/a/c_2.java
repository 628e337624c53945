// Stand-in for Play Billing's BillingClientStateListener: a(result) when setup finishes.
package d.p0.a.a;

public interface c_2 {
    void a(d_2 billingResult);
}
