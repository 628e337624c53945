/*
 * Checks that an open chat shows, newest first, the two messages the peer sends while it is open,
 * above the user's own earlier one. openLiveChat starts the app, waits for the push token and
 * opens the first chats row before Bea writes.
 */
package app.chat;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;

import app.screens.ChatScreen;

@RunWith(RobolectricTestRunner.class)
public class ChatLiveMessageTest {
    @Rule
    public final AppRule rule = new AppRule();

    @Test
    public void theOpenChatShowsBothMessagesThePeerSends() throws Exception {
        long me = rule.signUp("Alex");
        long bea = rule.server.createUser("Bea");
        rule.server.setCounters(me, 0, 0, 1, 0, 0, 0);
        rule.server.callAs(me, "messages.send", "pid", bea, "text", "hello", "lid", 1);
        ChatScreen chat = ChatTestUtil.openLiveChat(rule, me);

        rule.server.callAs(bea, "messages.send", "pid", me, "text", "are you there", "lid", 1);
        rule.server.callAs(bea, "messages.send", "pid", me, "text", "answer me", "lid", 2);
        // Polls at most 40 idle rounds until three message items show: the seeded "hello" plus
        // Bea's two.
        for (int i = 0; i < 40 && ChatTestUtil.shown(chat).size() < 3; i++) rule.idle();
        assertEquals(Arrays.asList("1:answer me", "1:are you there", "1:hello"), ChatTestUtil.shown(chat));
    }
}
