/*
 * Checks that a sent message keeps its server id, its sent state and its place in the list when a
 * pending copy of it is saved to the local database after the sent version. The copy reuses the
 * sent message's clientId, remoteId and text. Two incoming messages then refresh the list while
 * that copy is the latest save.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;

import app.chat.message.ChatMessage;
import app.chat.message.TextMessage;
import app.screens.ChatScreen;

@RunWith(RobolectricTestRunner.class)
public class SentMessageStateTest {
    @Rule
    public final AppRule rule = new AppRule();

    @Test
    public void anOwnMessageStaysSentAndInPlaceWhenItsPendingCopyIsSavedLast() throws Exception {
        long me = rule.signUp("Alex");
        long bea = rule.server.createUser("Bea");
        rule.server.setCounters(me, 0, 0, 1, 0, 0, 0);
        rule.server.callAs(me, "messages.send", "pid", bea, "text", "hello", "lid", 1);
        ChatScreen chat = ChatTestUtil.openLiveChat(rule, me);
        chat.inputField.setText("thinking of the lake trail on Saturday");
        chat.voiceButton.performClick();
        rule.idle();
        // Item 0 of the adapter is the newest entry, the message just sent. The object is kept so
        // its fields can be read after the refresh.
        ChatMessage sent = ((MessageAdapter.MessageItem) chat.chatList.messageAdapter.items.get(0)).message;
        long id = sent.messageId;
        // A positive messageId shows the server accepted the send before the pending copy is
        // written.
        assertTrue(id > 0);

        // The send's pending copy, saved after the sent one, as SendTask's own save can come last.
        ChatMessage pending = new TextMessage(0, 0, bea, me, sent.clientId, sent.remoteId, sent.content.toString());
        // sendState 1 marks the copy pending, against the 0 asserted for the sent message at the
        // end.
        pending.sendState = 1;
        MessageDatabase.getInstance().saveMessage(pending);
        rule.server.callAs(bea, "messages.send", "pid", me, "text", "which one?", "lid", 1);
        rule.server.callAs(bea, "messages.send", "pid", me, "text", "the long one?", "lid", 2);
        // Idles at most 40 times, stopping as soon as four entries are shown: the seeded "hello",
        // Alex's sent message and Bea's two replies.
        for (int i = 0; i < 40 && ChatTestUtil.shown(chat).size() < 4; i++) rule.idle();
        assertEquals(Arrays.asList("1:the long one?", "1:which one?", "1:thinking of the lake trail on Saturday", "1:hello"),
                ChatTestUtil.shown(chat));
        // The list above has exactly four entries, so the copy did not appear as a second row.
        // These checks show it also did not overwrite the kept object's id or state.
        assertEquals(id, sent.messageId);
        assertEquals(0, sent.sendState);
    }
}
