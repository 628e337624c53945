package app.screens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowActivity;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.ui.base.BaseFragment;
import app.ui.tabs.MainFragment;

/** Steps for the own-profile tests: sign up, open the profile tab, tap a shown text. */
final class Own {
    private Own() {}

    /** Signs up through the app, starts it and shows the profile tab (index 2). */
    static StartActivity start(AppRule app) throws InterruptedException {
        app.signUp("Alex");
        return startAgain(app);
    }

    /** Starts the app (again) as the signed-in user and shows the profile tab. */
    static StartActivity startAgain(AppRule app) throws InterruptedException {
        StartActivity activity = app.start();
        ((MainFragment) activity.mainFragment).viewPager.setCurrentItem(2);
        app.idle();
        return activity;
    }

    /** Taps the shown view reading text under the window and lets the app answer. */
    static void tap(AppRule app, String text) throws InterruptedException {
        TextView view = find(app.controller.get().getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("not shown: " + text);
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
        app.idle();
    }

    /** Opens the profile tab's row reading text and returns the screen on top. */
    static BaseFragment open(AppRule app, String text) throws InterruptedException {
        tap(app, text);
        return app.controller.get().getCurrentFragment();
    }

    /** Types text one key at a time, as the field's own formatting sees it. */
    static void type(TextView field, String text) {
        for (char c : text.toCharArray()) field.getEditableText().append(c);
    }

    /** Answers the activity the app started for a result last with data, as Android hands it back. */
    static void answer(AppRule app, Intent data) throws InterruptedException {
        ShadowActivity.IntentForResult started = shadowOf(app.controller.get()).getNextStartedActivityForResult();
        if (started == null) throw new AssertionError("nothing started for a result");
        shadowOf(app.controller.get()).receiveResult(started.intent, Activity.RESULT_OK, data);
        app.idle();
    }

    /** The first shown view of the given type under root that passes test. */
    static <T extends View> T view(View root, Class<T> type, java.util.function.Predicate<T> test) {
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(root) && test.test(type.cast(root))) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = view(group.getChildAt(i), type, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    static TextView find(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
