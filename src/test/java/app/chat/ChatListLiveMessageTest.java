/*
 * Checks that the chats tab row for a conversation shows the newest text a peer sends while the
 * app is running. The user writes to Bea first. The app then starts and waits until the server has
 * its push token. Bea then sends two messages, and the test polls the first row's text until the
 * second of them appears.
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

import app.ui.tabs.ChatsScreen;

@RunWith(RobolectricTestRunner.class)
public class ChatListLiveMessageTest {
    @Rule
    public final AppRule rule = new AppRule();

    @Test
    public void theChatsTabRowShowsTheNewestMessage() throws Exception {
        long me = rule.signUp("Alex");
        long bea = rule.server.createUser("Bea");
        rule.server.setCounters(me, 0, 0, 1, 0, 0, 0);
        rule.server.callAs(me, "messages.send", "pid", bea, "text", "hello", "lid", 1);
        StartActivity activity = rule.start();
        ChatTestUtil.awaitPushToken(rule, me);
        ChatsScreen chats = ChatTestUtil.openChatsTab(activity);
        rule.idle();

        rule.server.callAs(bea, "messages.send", "pid", me, "text", "are you there", "lid", 1);
        rule.server.callAs(bea, "messages.send", "pid", me, "text", "answer me", "lid", 2);
        // Polls for at most 40 idle rounds and stops early once the row shows "answer me"; the
        // asserts below run even if the bound is reached.
        for (int i = 0; i < 40 && !rowText(chats).contains("answer me"); i++) rule.idle();
        assertEquals(Arrays.asList(bea), chats.chatList.getIds());
        assertTrue(rowText(chats), rowText(chats).contains("answer me"));
    }

    /**
     * Calls buildLayouts on the first row and then returns its messageLayout text. Bea is the only
     * chat, so row 0 is hers.
     */
    private static String rowText(ChatsScreen chats) {
        chats.chatList.items.get(0).buildLayouts();
        return String.valueOf(chats.chatList.items.get(0).messageLayout.getText());
    }
}
