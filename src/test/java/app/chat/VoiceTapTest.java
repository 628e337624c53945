/*
 * Checks that a quick tap on the voice button with an empty field does nothing: the overlay is not
 * dismissed, no recording starts, no voice error toast appears and no message reaches the server.
 * Touch events are built by hand, and the main looper advances exactly 100 ms between down and up.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.tellaria.AppRule;
import com.tellaria.R;
import com.tellaria.StartActivity;

import app.screens.ChatScreen;

@RunWith(RobolectricTestRunner.class)
public class VoiceTapTest {
    @Rule
    public final AppRule rule = new AppRule();

    @Test
    public void aTapOnTheVoiceButtonRecordsNothing() throws Exception {
        // RECORD_AUDIO is granted so that the lack of a recording comes from the short press, not
        // from a missing permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        long me = rule.signUp("Alex");
        long bea = rule.server.createUser("Bea");
        rule.server.setCounters(me, 0, 0, 1, 0, 0, 0);
        rule.server.callAs(me, "messages.send", "pid", bea, "text", "hello", "lid", 1);
        StartActivity activity = rule.start();
        StartActivity.loadPeer(activity, bea, false);
        rule.idle();
        ChatScreen chat = (ChatScreen) activity.getCurrentFragment();

        // Down and up 100 ms apart, the field empty: the 250 ms hold that starts a recording is not reached.
        long down = SystemClock.uptimeMillis();
        // The down event has equal down and event times, at x and y of 10.
        chat.voiceButton.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Only the looper's clock moves here, and by less than the hold needed to start recording.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        chat.voiceButton.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 10, 10, 0));
        rule.idle();
        assertFalse(chat.overlayDismissed);
        assertEquals(View.VISIBLE, chat.voiceButton.getVisibility());
        assertFalse(core.media.recording.VoiceRecorder.getInstance().recording);
        // A recording started here (no microphone) would end at once with the voice error toast.
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.voice_error)));
        // The server still holds only the seeded "hello", so the tap sent nothing.
        assertEquals(Arrays.asList("1:hello"), rule.server.messages(bea, me));
    }
}
