/*
 * Opens the chat with Bea from its chats tab row and checks that it shows both seeded messages,
 * newest first. It then types a reply and clicks the voice button, which sends the text while the
 * field holds some. Afterwards the server must hold all three messages in sending order, the chat
 * must show the reply on top with sendState 0, and the field must be empty.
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
import com.tellaria.StartActivity;

import app.screens.ChatScreen;
import app.ui.tabs.ChatsScreen;

@RunWith(RobolectricTestRunner.class)
public class ChatSendReceiveTest {
    @Rule
    public final AppRule rule = new AppRule();

    @Test
    public void chatsTabOpensTheChatWhichShowsThePeersMessageAndSendsTheTypedOne() throws Exception {
        long me = rule.signUp("Alex");
        long bea = rule.server.createUser("Bea");
        rule.server.setCounters(me, 0, 0, 1, 0, 0, 0);
        rule.server.callAs(me, "messages.send", "pid", bea, "text", "hello", "lid", 1);
        rule.server.callAs(bea, "messages.send", "pid", me, "text", "hi back", "lid", 1);
        StartActivity activity = rule.start();

        ChatsScreen chats = ChatTestUtil.openChatsTab(activity);
        rule.idle();
        assertEquals(Arrays.asList(bea), chats.chatList.getIds());
        chats.chatList.onRowClick(0);
        rule.idle();
        ChatScreen chat = (ChatScreen) activity.getCurrentFragment();
        assertEquals(bea, chat.peerId);
        // The chat lists newest first, while the server list checked below runs oldest first.
        assertEquals(Arrays.asList("1:hi back", "1:hello"), ChatTestUtil.shown(chat));

        chat.inputField.setText("how are you");
        chat.voiceButton.performClick();
        rule.idle();
        assertEquals(Arrays.asList("1:hello", "1:hi back", "1:how are you"), rule.server.messages(bea, me));
        assertEquals("1:how are you", ChatTestUtil.shown(chat).get(0));
        // sent: the row no longer shows the pending mark
        assertEquals(0, ((app.chat.MessageAdapter.MessageItem) chat.chatList.messageAdapter.items.get(0)).message.sendState);
        assertTrue(chat.inputField.getTextString().isEmpty());
    }
}
