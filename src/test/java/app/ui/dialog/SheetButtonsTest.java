/*
 * Checks that the header buttons of the order sheet and the photo picker lie within a phone-sized
 * screen and answer a real touch. The tap helper checks a view's horizontal bounds against the
 * display width. It then sends a down and an up at the view's middle through the root view and
 * runs the main looper. The first test reaches the order sheet by messaging the top dating card
 * and closes it with the close button. The second test opens a chat with some history, opens the
 * attachment picker, and taps its gallery button. It expects the app to start a system chooser for
 * a result.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.screens.ChatScreen;
import app.ui.cards.ProfileCardView;

/** The header buttons of the order sheet and the photo picker, on a phone's screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class SheetButtonsTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void theOrderSheetsCloseButtonIsOnScreenAndClosesIt() throws Exception {
        long me = app.signUp("Alex");
        long bob = app.server.createUser("Bobby", 2);
        app.server.addPhoto(bob);
        app.server.addPhoto(me);
        StartActivity activity = app.start();
        ProfileCardView top = OrderTest.topCard(app, activity, me);
        top.messageInput.inputField.setText("hi bob");
        top.messageInput.submitButton.performClick();
        app.idle();
        OrderDialog sheet = activity.paymentSheet;
        assertTrue(sheet.isShowing());
        // A touch instead of performClick makes the test fail if the button is off screen or
        // covered.
        tap(sheet.closeButton);
        app.idle();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void thePickersOpenGalleryIsOnScreenAndOpensTheSystemPicker() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        long me = app.signUp("Alex");
        long bea = app.server.createUser("Bea");
        app.server.setCounters(bea, 0, 0, 1, 0, 0, 0);
        // Four messages each way, Bea first, give the chat a history before it opens.
        for (int i = 0; i < 4; i++) {
            app.server.callAs(bea, "messages.send", "pid", me, "text", "b" + i, "lid", 1 + i);
            app.server.callAs(me, "messages.send", "pid", bea, "text", "a" + i, "lid", 1 + i);
        }
        StartActivity activity = app.start();
        StartActivity.loadPeer(activity, bea, false);
        app.idle();
        ((ChatScreen) activity.getCurrentFragment()).attachButton.performClick();
        app.idle();
        // The second child of the picker's first row is the gallery button.
        tap(((ViewGroup) activity.activityResultHandler.rootLayout.getChildAt(0)).getChildAt(1));
        // The gallery button must start an activity for a result with a chooser intent.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
    }

    /** Checks that view lies across the screen's width, then touches its middle as a finger does. */
    static void tap(View view) {
        int[] at = new int[2];
        // Screen coordinates are used for the bounds check against the display width.
        view.getLocationOnScreen(at);
        int width = view.getResources().getDisplayMetrics().widthPixels;
        // The view must have width and lie between 0 and the display width; the failure text shows
        // its left edge plus its width.
        assertTrue(at[0] + "+" + view.getWidth(), view.getWidth() > 0 && at[0] >= 0 && at[0] + view.getWidth() <= width);
        // The touch itself uses window coordinates, because the root view dispatches in its
        // window's space.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Down and up share one down time and come 50 ms apart, well short of a long press, so the
        // view treats them as a click.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Running the main looper lets the view's posted click handler and anything it posts run
        // before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
