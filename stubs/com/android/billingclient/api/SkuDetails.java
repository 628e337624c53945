// Stand-in for Play Billing's SkuDetails: a the original JSON, b it parsed.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    public final String a;
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        this.a = json;
        this.b = new JSONObject(json);
    }

    @Override
    public String toString() {
        return "SkuDetails: " + a;
    }
}
