/*
 * Checks that a message Alex types, sends and then deletes through the long-press menu stays gone
 * once the chat is reopened from the chats tab, while an earlier sent message stays. The deleted
 * message exists only because of this session's send, so the reopen covers both the local send and
 * the delete.
 */
package app.chat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.screens.ChatScreen;
import app.ui.tabs.ChatsScreen;

@RunWith(RobolectricTestRunner.class)
public class SentMessageDeleteTest {
    @Rule
    public final AppRule rule = new AppRule();

    @Test
    public void anOwnMessageSentAndDeletedHereStaysGoneOnReopening() throws Exception {
        long me = rule.signUp("Alex");
        long bea = rule.server.createUser("Bea");
        rule.server.setCounters(me, 0, 0, 1, 0, 0, 0);
        rule.server.callAs(me, "messages.send", "pid", bea, "text", "hello", "lid", 1);
        rule.server.callAs(bea, "messages.send", "pid", me, "text", "dinner at 8?", "lid", 1);
        StartActivity activity = rule.start();
        // The chats tab lists the conversation with Bea at row 0, since it is the only
        // conversation seeded.
        ChatsScreen chats = ChatTestUtil.openChatsTab(activity);
        rule.idle();
        chats.chatList.onRowClick(0);
        rule.idle();
        ChatScreen chat = (ChatScreen) activity.getCurrentFragment();
        chat.inputField.setText("got it, see you at 8");
        // With text in the field, a click on voiceButton sends it, as the check on the reopened
        // chat shows.
        chat.voiceButton.performClick();
        rule.idle();
        chat.inputField.setText("I'll bring sandwiches");
        chat.voiceButton.performClick();
        rule.idle();

        // Long-press the message, then Delete (the menu's fourth row).
        int row = ChatTestUtil.shown(chat).indexOf("1:I'll bring sandwiches");
        chat.chatList.onItemLongClickListener.onItemLongClick(null, row);
        chat.messageMenu.listener.onOptionSelected(3);
        rule.idle();
        assertFalse(ChatTestUtil.shown(chat).contains("1:I'll bring sandwiches"));

        // Back returns to the chats tab. The test reuses the chats screen it found earlier for the
        // row click below.
        activity.onBackPressed();
        rule.idle();
        chats.chatList.onRowClick(0);
        rule.idle();
        chat = (ChatScreen) activity.getCurrentFragment();
        // The earlier message is present, so the reopened list did load and the absence check
        // below is not passing on an empty list.
        assertTrue(ChatTestUtil.shown(chat).contains("1:got it, see you at 8"));
        assertFalse(ChatTestUtil.shown(chat).contains("1:I'll bring sandwiches"));
    }
}
