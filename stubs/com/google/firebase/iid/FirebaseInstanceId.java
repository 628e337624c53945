// Stand-in for FirebaseInstanceId. There is no push service: the token is made on this device (a
// random UUID), kept in SharedPreferences so it stays the same across starts.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import d.e1.b.c.a.i.m;
import d.e1.b.c.a.i.q;
import d.e1.d.d_2;

public final class FirebaseInstanceId {
    private static final String PREFS = "com.google.android.gms.appid";
    private static FirebaseInstanceId instance;

    private final Context context;
    private String memoryId;
    private String memoryToken;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseInstanceId getInstance(d_2 app) {
        if (instance == null) instance = new FirebaseInstanceId(app == null ? null : app.a);
        return instance;
    }

    /** getInstanceId: a task already completed with this device's id and token. */
    public q<InstanceIdResult> f() {
        m<InstanceIdResult> source = new m<>();
        try {
            source.b(load());
        } catch (RuntimeException e) {
            source.a(e);
        }
        return source.a;
    }

    private synchronized InstanceIdResult load() {
        if (context == null) {
            if (memoryToken == null) {
                memoryId = UUID.randomUUID().toString();
                memoryToken = UUID.randomUUID().toString();
            }
            return new InstanceIdResult(memoryId, memoryToken);
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        String token = prefs.getString("token", null);
        if (id == null || token == null) {
            id = UUID.randomUUID().toString();
            token = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).putString("token", token).apply();
        }
        return new InstanceIdResult(id, token);
    }
}
