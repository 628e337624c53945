/*
 * Checks that dragging a profile photo to a new slot on the edit form changes the order the server
 * saves. The test signs up, gives the user three photos on the server, and reaches the form. It
 * then sends a long press, a slide and a lift to the activity as raw touch events. Time moves
 * forward on Robolectric's main looper, so the long-press timer and the moves run in order. After
 * saving, it reads the order back both from the server and from the reopened form.
 */
package app.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class PhotoDragTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void secondPhotoDraggedOntoTheFirstIsSavedFirst() throws Exception {
        long me = app.signUp("Alex");
        long first = app.server.addPhoto(me), second = app.server.addPhoto(me), third = app.server.addPhoto(me);
        StartActivity activity = Own.startAgain(app);
        // With photos, the first opening shows the profile's preview over the form: back to the form.
        if (!(Own.open(app, "Edit profile") instanceof EditProfileScreen)) {
            activity.onBackPressed();
            app.idle();
        }
        EditProfileScreen screen = (EditProfileScreen) activity.getCurrentFragment();
        // Tile 1 is the second photo and tile 0 the first; both centers are window coordinates, as
        // the activity's touch dispatch expects.
        int[] from = center(screen.gridLayoutManager.findViewByPosition(1));
        int[] to = center(screen.gridLayoutManager.findViewByPosition(0));
        // A long press on the second tile, then the finger slides onto the first and lifts.
        long down = SystemClock.uptimeMillis();
        touch(activity, down, MotionEvent.ACTION_DOWN, from[0], from[1]);
        // Advancing the looper past the platform's long-press timeout lets the press become a drag
        // before any move arrives.
        step(ViewConfiguration.getLongPressTimeout() + 100);
        for (int i = 1; i <= 5; i++) {
            // Five moves slide from the second tile to 10 px left of the first tile's center,
            // using integer steps; with from x 540 and to x 180 the target is 170, and step 1
            // gives 540 + (-370 * 1) / 5 = 466, while step 5 lands on 170.
            touch(activity, down, MotionEvent.ACTION_MOVE, from[0] + (to[0] - 10 - from[0]) * i / 5, from[1]);
            step(50);
        }
        touch(activity, down, MotionEvent.ACTION_UP, to[0] - 10, to[1]);
        app.idle();
        // When the form has a birth date field, it gets a date before Save is tapped.
        if (screen.birthDateField != null) Own.type(screen.birthDateField, "01021999");
        Own.tap(app, "Save");
        // The server stores the list in the form printed by List.toString, so the expected order
        // is compared as that string: the second photo now comes first.
        assertEquals(Arrays.asList(second, first, third).toString(), app.server.userField(me, "photos"));
        screen = (EditProfileScreen) Own.open(app, "Edit profile");
        // Reopening the form checks that the grid reads back the saved order too.
        assertEquals(Arrays.asList(second, first, third), EditProfileTest.photoIds(screen));
    }

    static int[] center(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view's top-left corner in the window plus half its size gives its middle, in the
        // same coordinates the activity dispatch uses.
        return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    static void touch(StartActivity activity, long down, int action, float x, float y) {
        // Every event of one gesture carries the same down time with the current event time and no
        // meta state, so the view sees one continuous touch.
        activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    static void step(long millis) {
        // This moves the paused main looper's clock forward, running every task due within that
        // time, including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }
}
