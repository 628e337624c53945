package com.tellaria;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

/**
 * The application class the manifest names. It keeps the process-wide application context and a
 * Handler on the main thread, which the rest of the app uses to post work to the UI thread.
 */
public class Application extends android.app.Application {
    private static final String TAG = "tellaria";

    /** The application context, set in onCreate before any activity starts. */
    public static volatile Context context;

    /** Handler on the main looper; every delayed or UI-thread post goes through it. */
    public static volatile Handler handler;

    /** True while the app's activity is stopped (StartActivity sets it in onStop/onStart). */
    public static volatile boolean inBackground;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        handler = new Handler(getMainLooper());
    }

    private static Handler handler() {
        Handler h = handler;
        if (h == null) {
            h = new Handler(Looper.getMainLooper());
            handler = h;
        }
        return h;
    }

    /**
     * Runs the runnable on the main thread after delay milliseconds; a delay of 0 or less posts it
     * to the end of the main queue.
     */
    public static void postDelayed(Runnable runnable, long delay) {
        if (runnable == null) {
            return;
        }
        if (delay <= 0) {
            handler().post(runnable);
        } else {
            handler().postDelayed(runnable, delay);
        }
    }

    /** Drops a runnable posted with postDelayed that has not run yet. */
    public static void removeCallbacks(Runnable runnable) {
        if (runnable != null) {
            handler().removeCallbacks(runnable);
        }
    }

    /** Logs an error the app caught and carries on from. */
    public static void logError(Throwable error) {
        Log.e(TAG, error == null ? "error" : String.valueOf(error.getMessage()), error);
    }

    /** The app's private files folder (created by the system when first asked for). */
    public static File getStorageDir() {
        File dir = context.getFilesDir();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The app's private cache folder. */
    public static File getCacheDirectory() {
        File dir = context.getCacheDir();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Whether the device has a connected network. */
    public static boolean isOnline() {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Throwable e) {
            logError(e);
            return false;
        }
    }

    /** Hides the soft keyboard shown for the view's window; does nothing without a view. */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        try {
            InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null && manager.isActive()) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Throwable e) {
            logError(e);
        }
    }
}
