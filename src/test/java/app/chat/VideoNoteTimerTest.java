/*
 * Checks that while a video note records, the sheet's timer text moves off "0:00" and its outer
 * ring's progress grows. It also checks that the recording stops on its own, closing the sheet
 * with the ring at exactly 1.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;

import app.screens.ChatScreen;
import app.ui.dialog.ConfirmDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoNoteTimerTest {
    @Rule
    public final AppRule rule = new AppRule();

    @Test
    public void theSheetsTimerAndRingFollowTheRecordingWhichStopsAtAMinute() throws Exception {
        long me = rule.signUp("Alex");
        long bea = rule.server.createUser("Bea");
        rule.server.setCounters(me, 0, 0, 1, 0, 0, 0);
        rule.server.callAs(me, "messages.send", "pid", bea, "text", "hello", "lid", 1);
        ChatScreen chat = ChatTestUtil.openChat(rule, bea);
        ChatTestUtil.press(chat, 100);
        ConfirmDialog sheet = ChatTestUtil.recordVideoNote(rule, chat);

        // A single idle is enough for both the timer and the ring to leave their starting values.
        rule.idle();
        assertNotEquals("0:00", sheet.hintView.getText().toString());
        assertTrue(sheet.outerCircle.progress > 0);

        // At a minute the note stops by itself: the ring is full and the sheet closes.
        for (int i = 0; i < 16 && sheet.isShowing(); i++) rule.idle();
        assertFalse(sheet.isShowing());
        // With zero tolerance, the ring must be exactly full, not merely close to 1.
        assertEquals(1f, sheet.outerCircle.progress, 0f);
    }
}
