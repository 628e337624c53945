// Stand-in for Play Billing's SkuDetailsResponseListener.
package d.p0.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface g {
    void a(d_2 billingResult, List<SkuDetails> skuDetailsList);
}
