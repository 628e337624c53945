/*
 * Checks the video-note sheet's camera switch, Send and Cancel. A tap first selects video-note
 * mode, then ChatTestUtil.recordVideoNote opens the sheet and starts recording. The end of each
 * recording is posted as EVENT_VIDEO_DONE on the EventBus with Bea's id, a file and a duration.
 * Because the test supplies the file's bytes, it can compare them with what the server received.
 */
package app.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;

import app.core.EventBus;
import app.screens.ChatScreen;
import app.ui.dialog.ConfirmDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoNoteSendTest {
    @Rule
    public final AppRule rule = new AppRule();

    @Test
    public void aCameraSwitchGoesOnRecordingSendSendsTheNoteAndCancelDropsIt() throws Exception {
        long me = rule.signUp("Alex");
        long bea = rule.server.createUser("Bea");
        rule.server.setCounters(me, 0, 0, 1, 0, 0, 0);
        rule.server.callAs(me, "messages.send", "pid", bea, "text", "hello", "lid", 1);
        ChatScreen chat = ChatTestUtil.openChat(rule, bea);
        // The tap switches the button to video-note mode, which recording needs.
        ChatTestUtil.press(chat, 100);
        ConfirmDialog sheet = ChatTestUtil.recordVideoNote(rule, chat);

        // The camera switch on the sheet's options opens the other camera and leaves the note
        // recording: its timer runs on.
        sheet.iconBadge.performClick();
        sheet.sheetView.switchButton.performClick();
        rule.idle();
        // After the switch, the pending camera task targets camera id 0 and holds an opened
        // camera.
        assertEquals(0, sheet.cameraView.pendingTask.info.cameraId);
        assertNotNull(sheet.cameraView.pendingTask.camera);
        // Reading the timer text before and after one more idle shows that it kept advancing
        // through the switch.
        String time = sheet.hintView.getText().toString();
        rule.idle();
        assertNotEquals(time, sheet.hintView.getText().toString());

        // Send closes the sheet and the recorder's finished file goes to Bea as a kind 8 message.
        sheet.recordButton.performClick();
        rule.idle();
        assertFalse(sheet.isShowing());
        byte[] video = {9, 8, 7, 6};
        // The done event carries the peer id, the finished four-byte file and a 3000 ms duration.
        // After Send, it leads to an upload to Bea.
        EventBus.getInstance().post(EventBus.EVENT_VIDEO_DONE, bea, MediaMessageTest.file("n.mp4", video), 3000L);
        rule.idle();
        String note = MediaMessageTest.last(rule.server.messages(bea, me));
        assertEquals("8:", note.substring(0, 2));
        // uploaded(note) gives the bytes the server stored for that message, which must equal the
        // file's four bytes.
        assertArrayEquals(video, rule.server.uploaded(note));

        // Cancel (the close badge) drops the next note.
        ChatTestUtil.recordVideoNote(rule, chat).overlay.performClick();
        rule.idle();
        File dropped = MediaMessageTest.file("c.mp4", video);
        EventBus.getInstance().post(EventBus.EVENT_VIDEO_DONE, bea, dropped, 3000L);
        rule.idle();
        // The cancelled note's file is deleted, and the last server message is still the first
        // note, so nothing more was sent.
        assertFalse(dropped.exists());
        assertEquals(note, MediaMessageTest.last(rule.server.messages(bea, me)));
    }
}
