package app.moderation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellaria.StartActivity;

import app.tasks.BackgroundSync;
import app.ui.base.BaseFragment;
import app.ui.tabs.MainFragment;

/** Finds the app's shown views by their text, for the moderation and admin tests. */
public final class Ui {
    private Ui() {}

    /** The shown view under root whose text is text (case-insensitive), or null. */
    public static TextView find(View root, String text) {
        return find(root, text, false);
    }

    /** The shown clickable view under root whose text is text, or null. */
    public static TextView button(View root, String text) {
        return find(root, text, true);
    }

    private static TextView find(View root, String text, boolean clickable) {
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equalsIgnoreCase(((TextView) root).getText().toString())
                && (!clickable || root.hasOnClickListeners())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text, clickable);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Signs up through the app, makes the account a moderator with scope bits on the server (a
     * test's own call) and lets the app refresh its session as it does when a session starts;
     * then starts the app. Returns the account's id.
     */
    public static long moderator(com.tellaria.AppRule rule, int scope) throws InterruptedException {
        long me = rule.signUp("Mia");
        if (scope >= 0) rule.server.makeModerator(me, scope);
        BackgroundSync.start();
        rule.idle();
        rule.start();
        return me;
    }

    /** Opens the profile tab and clicks its row reading label; returns the screen it opened. */
    public static BaseFragment openFromProfile(com.tellaria.AppRule rule, String label) throws InterruptedException {
        StartActivity activity = rule.controller.get();
        profileTab(activity);
        rule.idle();
        TextView row = button(activity.getWindow().getDecorView(), label);
        if (row == null) throw new AssertionError("profile tab has no " + label);
        row.performClick();
        rule.idle();
        return top(activity);
    }

    /** The shown views of a kind under root, in layout order. */
    public static <T extends View> java.util.List<T> all(View root, Class<T> kind) {
        java.util.List<T> out = new java.util.ArrayList<>();
        collect(root, kind, out);
        return out;
    }

    private static <T extends View> void collect(View view, Class<T> kind, java.util.List<T> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (kind.isInstance(view)) out.add(kind.cast(view));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), kind, out);
        }
    }

    /** Opens the signed-in user's profile tab (index 2) of the main screen. */
    public static View profileTab(StartActivity activity) {
        MainFragment main = (MainFragment) activity.mainFragment;
        main.viewPager.setCurrentItem(2);
        return main.w();
    }

    public static BaseFragment top(StartActivity activity) {
        return activity.getCurrentFragment();
    }

    /** The window of the dialog shown last (a sheet or menu), or null when none shows. */
    public static View dialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /** Clicks the shown view reading text in the latest dialog. */
    public static void clickInDialog(String text) {
        View window = dialog();
        if (window == null) throw new AssertionError("no dialog shows");
        TextView view = button(window, text);
        if (view == null) throw new AssertionError("dialog has no " + text);
        view.performClick();
    }

    /** A finger pulling a list down from its top, as the touch screen sends it. */
    public static void pull(View view) {
        long down = android.os.SystemClock.uptimeMillis();
        float[] ys = {20f, 60f, 200f, 500f, 900f};
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 100f, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 20 * i, android.view.MotionEvent.ACTION_MOVE, 100f, ys[i], 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 120, android.view.MotionEvent.ACTION_UP, 100f, ys[ys.length - 1], 0));
    }
}
