// Stand-in for FirebaseAnalytics: a is the measurement client; nothing leaves the device.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;

import d.e1.b.b.g.k.i0;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public final i0 a = new i0();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /**
     * The activity and class override are ignored and only the screen name is kept, while
     * FirebaseAnalytics records all three.
     */
    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        a.setScreen(screenName);
    }
}
