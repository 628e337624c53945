/*
 * Checks the voice button's mode toggle. A short press switches it from voice to video note, and
 * the mode survives leaving and reloading the chat. A longer press in video-note mode opens the
 * recording sheet instead of starting the voice recorder, and a further short press switches back.
 * Each icon check compares object identity against inputState's icon fields.
 */
package app.chat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.screens.ChatScreen;

@RunWith(RobolectricTestRunner.class)
public class VideoNoteModeTest {
    @Rule
    public final AppRule rule = new AppRule();

    @Test
    public void aTapSwitchesTheVoiceButtonToVideoNoteAndAHoldOpensTheSheet() throws Exception {
        // Audio and camera permissions are granted so that neither press stops at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.CAMERA");
        long me = rule.signUp("Alex");
        long bea = rule.server.createUser("Bea");
        rule.server.setCounters(me, 0, 0, 1, 0, 0, 0);
        rule.server.callAs(me, "messages.send", "pid", bea, "text", "hello", "lid", 1);
        ChatScreen chat = ChatTestUtil.openChat(rule, bea);
        // assertSame compares instances, so the thumb must hold the very voiceIcon object, not an
        // equal copy.
        assertSame(chat.inputState.voiceIcon, chat.inputState.thumb.icon);

        // In this test a press of 100 is treated as a tap and a press of 300 as a hold.
        ChatTestUtil.press(chat, 100);
        rule.idle();
        assertSame(chat.inputState.storyIcon, chat.inputState.thumb.icon);

        // The mode outlives the chat screen: reopened, the button still shows the video note.
        chat.navigateBack();
        rule.idle();
        // rule.controller.get() gives the running activity, which is used both to load the chat
        // again and to read the new fragment.
        StartActivity.loadPeer(rule.controller.get(), bea, false);
        rule.idle();
        chat = (ChatScreen) rule.controller.get().getCurrentFragment();
        assertSame(chat.inputState.storyIcon, chat.inputState.thumb.icon);

        // A hold records the mode shown: the video-note sheet opens, no voice recording starts.
        ChatTestUtil.press(chat, 300);
        rule.idle();
        assertTrue(chat.recordScreen.isShowing());
        // VoiceRecorder is a singleton, and its recording flag is read directly to show that no
        // voice recording began.
        assertFalse(core.media.recording.VoiceRecorder.getInstance().recording);
        // Clicking the sheet's overlay closes it, so the mode can be toggled again afterwards.
        chat.recordScreen.overlay.performClick();
        rule.idle();
        assertFalse(chat.recordScreen.isShowing());

        // A second tap switches back to voice.
        ChatTestUtil.press(chat, 100);
        rule.idle();
        assertSame(chat.inputState.voiceIcon, chat.inputState.thumb.icon);
    }
}
