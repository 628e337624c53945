package app.layout;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tellaria.Application;

import java.util.Random;

/** Helpers to lay out text for drawing, plus small time, id and keyboard helpers. */
public class LayoutFactory {
    private static final Random random = new Random();

    /** A single-line text layout of the given width, ellipsized at the end when too long. */
    public static StaticLayout createLayout(CharSequence text, int width, TextPaint paint, Layout.Alignment alignment) {
        CharSequence source = text == null ? "" : text;
        int w = Math.max(0, width);
        CharSequence shown = TextUtils.ellipsize(source, paint, w, TextUtils.TruncateAt.END);
        return StaticLayout.Builder.obtain(shown, 0, shown.length(), paint, w)
                .setAlignment(alignment)
                .setIncludePad(false)
                .build();
    }

    /** The current time in seconds, the unit the app's message dates use. */
    public static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    /** A random positive id for things made on this device before the server names them. */
    public static long randomId() {
        long id;
        do {
            id = random.nextLong() & Long.MAX_VALUE;
        } while (id == 0L);
        return id;
    }

    /** Hides the soft keyboard shown for the view and takes the focus from it. */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        try {
            InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            view.clearFocus();
        } catch (Throwable e) {
            Application.logError(e);
        }
    }
}
