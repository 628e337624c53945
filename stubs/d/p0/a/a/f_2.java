// Stand-in for Play Billing's SkuDetailsParams: a the SKU type ("inapp"/"subs"), b the SKU ids.
package d.p0.a.a;

import java.util.List;

public class f_2 {
    public String a;
    public List<String> b;
}
