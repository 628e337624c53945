// Stand-in for a small AndroidX/core helper class under the obfuscated name b.e.b.b_2: static
// helpers the app calls: E0/q0 lay text out in a StaticLayout, s0 gives the clock in seconds,
// a0/Z hide the soft keyboard.
package b.e.b;

import android.app.Activity;
import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class b_2 {
    private b_2() {
    }

    /**
     * Lays text out at the given width (never below 0) with the paint and alignment, line spacing
     * 1.0, no extra spacing, no font padding. Null text lays out as empty.
     */
    public static StaticLayout E0(CharSequence text, int width, TextPaint paint, Layout.Alignment alignment) {
        CharSequence source = text == null ? "" : text;
        return StaticLayout.Builder.obtain(source, 0, source.length(), paint, Math.max(0, width))
                .setAlignment(alignment)
                .setLineSpacing(0.0f, 1.0f)
                .setIncludePad(false)
                .build();
    }

    /** As E0, but null text gives no layout (null). */
    public static StaticLayout q0(CharSequence text, int width, TextPaint paint, Layout.Alignment alignment) {
        if (text == null) {
            return null;
        }
        return E0(text, width, paint, alignment);
    }

    /** The current time in whole seconds since the epoch. */
    public static long s0() {
        return System.currentTimeMillis() / 1000L;
    }

    /** Hides the soft keyboard shown for the view's window; does nothing for null. */
    public static void a0(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Hides the soft keyboard of the activity's focused view; does nothing without one. */
    public static void Z(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow() != null ? activity.getWindow().getDecorView() : null;
        }
        a0(focus);
    }
}
