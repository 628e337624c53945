// Stand-in for Play Billing's Purchase: a the original JSON, b the signature, c the JSON parsed.
// Nested a is PurchasesResult. None is ever produced here: billing is unavailable.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import d.p0.a.a.d_2;

public class Purchase {
    public final String a;
    public final String b;
    public final JSONObject c;

    public Purchase(String json, String signature) throws JSONException {
        this.a = json;
        this.b = signature;
        this.c = new JSONObject(json);
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + a;
    }

    /** PurchasesResult: a the purchases (null when the query failed), b the billing result. */
    public static class a {
        public final List<Purchase> a;
        public final d_2 b;

        public a(d_2 result, List<Purchase> purchases) {
            this.b = result;
            this.a = purchases;
        }
    }
}
