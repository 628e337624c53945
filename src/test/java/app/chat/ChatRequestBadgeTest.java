/*
 * Checks that when two users the user never wrote to each send a first message, the chats title
 * bar badge reads "2". Both strangers' messages are stored on the server before the app starts.
 * The tab is then opened, and BackgroundSync is started by hand before idling.
 */
package app.chat;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.tasks.BackgroundSync;
import app.ui.tabs.ChatsScreen;

@RunWith(RobolectricTestRunner.class)
public class ChatRequestBadgeTest {
    @Rule
    public final AppRule rule = new AppRule();

    @Test
    public void twoStrangersWritingFirstShowABadgeOfTwo() throws Exception {
        long me = rule.signUp("Alex");
        long bea = rule.server.createUser("Bea");
        long cid = rule.server.createUser("Cid");
        rule.server.setCounters(bea, 0, 0, 1, 0, 0, 0);
        rule.server.setCounters(cid, 0, 0, 1, 0, 0, 0);
        rule.server.callAs(bea, "messages.send", "pid", me, "text", "hey from bea", "lid", 1);
        rule.server.callAs(cid, "messages.send", "pid", me, "text", "hey from cid", "lid", 1);
        StartActivity activity = rule.start();
        ChatsScreen chats = ChatTestUtil.openChatsTab(activity);
        BackgroundSync.start(); // the session sync that brings the request count in
        rule.idle();

        // Bea and Cid each count once, so the expected badge text is "2".
        assertEquals("2", chats.titleBar.badgeLayout.getText().toString());
    }
}
