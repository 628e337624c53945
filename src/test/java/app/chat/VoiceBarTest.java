/*
 * Checks the voice recording bar against real touch sequences on the voice button. openChat sets
 * Robolectric's audio source and an AAC encoder so that VoiceRecorder can run. hold presses the
 * button and advances the main looper until the recorder reports recording. release lifts the
 * finger and waits for the recorder's queue before settling the UI. Touches start at x = 400 and
 * slide left by fractions of VoiceGesture.CANCEL_DISTANCE.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import android.media.MediaFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;

import com.tellaria.AppRule;

import app.gesture.VoiceGesture;
import app.screens.ChatScreen;
import core.media.recording.VoiceRecorder;

@RunWith(RobolectricTestRunner.class)
public class VoiceBarTest {
    @Rule
    public final AppRule rule = new AppRule();

    /** A chat with Bea open, with a microphone giving silence in real time and an AAC encoder. */
    ChatScreen openChat() throws Exception {
        // Each read sleeps 10 ms and reports the full requested size, so reads pace the recorder's
        // thread like a live microphone.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the recorder's thread can still see it after
                    // the sleep is cut short.
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        // The encoder's callback copies each input buffer straight to output, which is enough for
        // the recorder's encoding path to run.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC,
                new ShadowMediaCodec.CodecConfig(1 << 16, 1 << 16, (in, out) -> out.put(in)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        long me = rule.signUp("Alex");
        long bea = rule.server.createUser("Bea");
        rule.server.setCounters(me, 0, 0, 1, 0, 0, 0);
        rule.server.callAs(me, "messages.send", "pid", bea, "text", "hello", "lid", 1);
        return ChatTestUtil.openChat(rule, bea);
    }

    static void touch(ChatScreen chat, int action, long down, float x) {
        // down stays the gesture's start time across all its events, while the event time is the
        // current clock. y is fixed at 10 and the meta state at 0.
        chat.voiceButton.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, 10, 0));
    }

    /** Holds the voice button for ms of the looper's clock and waits until the recorder runs. */
    static long hold(ChatScreen chat, long ms) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        touch(chat, MotionEvent.ACTION_DOWN, down, 400);
        // idleFor advances the paused main looper's clock, and the hold is measured against that
        // clock.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        // Recording starts on another thread, so the flag is polled every 5 ms up to 400 times,
        // about 2 s. If it never starts, the method returns without failing.
        for (int i = 0; i < 400 && !VoiceRecorder.getInstance().recording; i++) Thread.sleep(5);
        return down;
    }

    /** Lifts the finger at x; the recorder's result is handled with the next frame, as the recording ends. */
    void release(ChatScreen chat, long down, float x) throws InterruptedException {
        touch(chat, MotionEvent.ACTION_UP, down, x);
        CountDownLatch done = new CountDownLatch(1);
        // The latch runs after any work already queued on the recorder, including handling the
        // release, and the wait is capped at 10 s.
        VoiceRecorder.getInstance().queue.post(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        // 20 ms of looper time lets the next frame run, which is where the result is handled.
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        rule.idle();
    }

    @Test
    public void theBadgeFollowsASlideToCancelAndIsBackOnTheNextRecording() throws Exception {
        ChatScreen chat = openChat();
        long down = hold(chat, 600);
        // Halfway to the cancel distance, the icon's translation must follow the finger:
        // -CANCEL_DISTANCE/2 within 1 px.
        touch(chat, MotionEvent.ACTION_MOVE, down, 400 - VoiceGesture.CANCEL_DISTANCE / 2);
        assertEquals(-VoiceGesture.CANCEL_DISTANCE / 2, chat.voiceOverlay.iconView.getTranslationX(), 1f);
        // Sliding the full cancel distance and releasing there cancels the recording, so the
        // overlay is gone.
        touch(chat, MotionEvent.ACTION_MOVE, down, 400 - VoiceGesture.CANCEL_DISTANCE);
        release(chat, down, 400 - VoiceGesture.CANCEL_DISTANCE);
        assertEquals(View.GONE, chat.voiceOverlay.getVisibility());

        // On the next recording the badge must be reset to alpha 1 and translation 0, not left
        // where the slide put it.
        down = hold(chat, 600);
        assertEquals(View.VISIBLE, chat.voiceOverlay.getVisibility());
        assertEquals(1f, chat.voiceOverlay.iconView.getAlpha(), 0f);
        assertEquals(0f, chat.voiceOverlay.iconView.getTranslationX(), 0f);
        release(chat, down, 400);
    }

    @Test
    public void aReleaseDuringTheShowAnimationLeavesNoBar() throws Exception {
        ChatScreen chat = openChat();
        // The recording starts at 250 ms and its bar's show animation runs 240 ms more.
        long down = hold(chat, 350);
        release(chat, down, 400);
        assertEquals(View.GONE, chat.voiceOverlay.getVisibility());
        // The voice button is visible again, so the input did not stay in its recording layout.
        assertEquals(View.VISIBLE, chat.voiceButton.getVisibility());
    }
}
