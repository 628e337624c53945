// Stand-in for the store client's SKU query parameters (same as d.p0.a.a.f_2).
package lib.billing.store.core;

import java.util.List;

public class SkuQueryParams {
    public String skuType;
    public List<String> skuList;
}
