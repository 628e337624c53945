// Stand-in for Play Billing's canned billing results.
package d.p0.a.a;

public final class o {
    /** BILLING_UNAVAILABLE (3). */
    public static final d_2 b = new d_2(3, "Billing service unavailable on device.");
    /** DEVELOPER_ERROR (5): already connecting. */
    public static final d_2 c = new d_2(5, "Client is already in the process of connecting to billing service.");
    /** DEVELOPER_ERROR (5): bad parameters. */
    public static final d_2 e = new d_2(5, "Invalid parameters.");
    /** OK (0). */
    public static final d_2 g = new d_2(0, "");
    /** SERVICE_DISCONNECTED (-1). */
    public static final d_2 h = new d_2(-1, "Service connection is disconnected.");

    private o() {
    }
}
