// Stand-in for Firebase's FirebaseMessagingService, and for the delivery the library does on a
// device: deliver() takes a push sent to a token; when the token is this device's
// (FirebaseInstanceId), it finds the app's service for com.google.firebase.MESSAGING_EVENT through
// the PackageManager, creates it and calls onMessageReceived on the library's own thread, off the
// main thread. A push for another token, or before the app made its FirebaseApp, is dropped.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {
    public static final String ACTION = "com.google.firebase.MESSAGING_EVENT";

    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Firebase-Messaging-Intent-Handle");
        t.setDaemon(true);
        return t;
    });

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Delivers a push sent to token with its data, in the order pushes are handed in. */
    public static void deliver(String token, Map<String, String> data) {
        RemoteMessage message = new RemoteMessage(data);
        executor.execute(() -> {
            try {
                Context context = d.e1.d.d_2.b().a;
                String own = d.e1.b.b.g.j.u.b(FirebaseInstanceId.getInstance(d.e1.d.d_2.b()).f()).a();
                if (context == null || token == null || !token.equals(own)) return;
                Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
                List<ResolveInfo> found = context.getPackageManager().queryIntentServices(intent, 0);
                if (found == null || found.isEmpty()) return;
                FirebaseMessagingService service = (FirebaseMessagingService)
                        Class.forName(found.get(0).serviceInfo.name).getDeclaredConstructor().newInstance();
                service.attachBaseContext(context);
                service.onCreate();
                try {
                    service.onMessageReceived(message);
                } finally {
                    service.onDestroy();
                }
            } catch (IllegalStateException e) {
                // no FirebaseApp yet: the app is not running, the push is dropped
            } catch (Exception e) {
                android.util.Log.w("FirebaseMessaging", "push not delivered", e);
            }
        });
    }
}
