// Stand-in for Firebase's InstanceIdResult: a() is the push token.
package com.google.firebase.iid;

public final class InstanceIdResult {
    private final String id;
    private final String token;

    InstanceIdResult(String id, String token) {
        this.id = id;
        this.token = token;
    }

    public String a() {
        return token;
    }

    public String getId() {
        return id;
    }
}
