// Stand-in for a merged static helper class of the Play services client (task awaiting, component
// switching, update manager factory) that also holds small view and file helpers the app calls:
// shake a view, hide the keyboard, haptic tick, status bar appearance, read/write/download a file.
package d.e1.b.b.g.j;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import d.e1.b.c.a.a.b_2;
import d.e1.b.c.a.i.m;
import d.e1.b.c.a.i.q;

public final class u {
    private static final String TAG = "u";

    private u() {
    }

    // ---- tasks ----

    /** Tasks.await: blocks until the task completes; its result, or its failure as ExecutionException. */
    public static <T> T b(q<T> task) throws ExecutionException, InterruptedException {
        if (task == null) throw new IllegalArgumentException("Task must not be null");
        task.await(0L);
        return resultOf(task);
    }

    /** Tasks.await with a time limit. */
    public static <T> T c(q<T> task, long timeout, TimeUnit unit)
            throws ExecutionException, InterruptedException, TimeoutException {
        if (task == null) throw new IllegalArgumentException("Task must not be null");
        if (!task.await(Math.max(1L, unit.toMillis(timeout)))) {
            throw new TimeoutException("Timed out waiting for Task");
        }
        return resultOf(task);
    }

    private static <T> T resultOf(q<T> task) throws ExecutionException {
        if (task.f()) return task.e();
        throw new ExecutionException(task.a());
    }

    /** Tasks.forException: a task already failed with e. */
    public static <T> q<T> e(Exception e) {
        m<T> source = new m<>();
        source.a(e);
        return source.a;
    }

    /** AppUpdateManagerFactory.create. */
    public static b_2 m(Context context) {
        return new b_2(context);
    }

    /** Sets a component's enabled state without killing the app. */
    public static void z(PackageManager pm, ComponentName component, int state) {
        try {
            pm.setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP);
        } catch (RuntimeException e) {
            Log.w(TAG, "Could not set component state of " + component, e);
        }
    }

    // ---- views ----

    /**
     * Status bar appearance while a pushed screen covers the main one: after delay ms the status
     * bar icons are made dark (covered) or light (not covered).
     */
    public static void A(final Activity activity, final boolean covered, long delay) {
        if (activity == null) return;
        final Window window = activity.getWindow();
        if (window == null) return;
        final View decor = window.getDecorView();
        Runnable apply = () -> {
            int flags = decor.getSystemUiVisibility();
            if (covered) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        };
        if (delay > 0) {
            decor.postDelayed(apply, delay);
        } else {
            apply.run();
        }
    }

    /** Shakes a view sideways (with a haptic tick) to reject an input. */
    public static void J(View view) {
        if (view == null) return;
        float d = 6f * view.getResources().getDisplayMetrics().density;
        ObjectAnimator shake = ObjectAnimator.ofFloat(view, View.TRANSLATION_X,
                0f, d, -d, d, -d, d / 2f, -d / 2f, 0f);
        shake.setDuration(400L);
        shake.start();
        view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
    }

    /** Hides the soft keyboard shown for the view's window. */
    public static void j(View view) {
        if (view == null) return;
        InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        try {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (RuntimeException e) {
            Log.w(TAG, "hideSoftInputFromWindow failed", e);
        }
    }

    /** Haptic feedback of the given kind on the view; ignoreSettings overrides the user setting. */
    public static void E(boolean ignoreSettings, int feedback, View view) {
        if (view == null) return;
        view.performHapticFeedback(feedback,
                ignoreSettings ? HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING : 0);
    }

    // ---- files ----

    /** Reads a UTF-8 file; null when it is missing or can't be read. */
    public static String I(File file) {
        if (file == null || !file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.w(TAG, "read failed: " + file, e);
            return null;
        }
    }

    /** Writes text to a file as UTF-8 (through a temporary file); false on failure. */
    public static boolean O(String text, File file) {
        if (text == null || file == null) return false;
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) parent.mkdirs();
        File tmp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w(TAG, "write failed: " + file, e);
            tmp.delete();
            return false;
        }
        if (!tmp.renameTo(file)) {
            file.delete();
            if (!tmp.renameTo(file)) {
                tmp.delete();
                return false;
            }
        }
        return true;
    }

    /** Downloads url into file over HttpURLConnection; the file on success, null on failure. */
    public static File u(String url, File file) {
        if (url == null || file == null) return null;
        HttpURLConnection connection = null;
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) parent.mkdirs();
        File tmp = new File(file.getPath() + ".part");
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                Log.w(TAG, "download " + url + " answered " + code);
                return null;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if (file.exists()) file.delete();
            if (!tmp.renameTo(file)) {
                tmp.delete();
                return null;
            }
            return file;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "download failed: " + url, e);
            tmp.delete();
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
