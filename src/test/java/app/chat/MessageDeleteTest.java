/*
 * Checks that deleting a received message through the chat's long-press menu removes it from the
 * open list and keeps it out after the chat is left and loaded again. The server holds three
 * messages before the activity starts, so the chat's first load already shows them all.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.screens.ChatScreen;

@RunWith(RobolectricTestRunner.class)
public class MessageDeleteTest {
    @Rule
    public final AppRule rule = new AppRule();

    @Test
    public void aMessageDeletedByLongPressIsGoneAndStaysGoneOnReopening() throws Exception {
        long me = rule.signUp("Alex");
        long bea = rule.server.createUser("Bea");
        rule.server.setCounters(me, 0, 0, 1, 0, 0, 0);
        rule.server.callAs(me, "messages.send", "pid", bea, "text", "hello", "lid", 1);
        rule.server.callAs(bea, "messages.send", "pid", me, "text", "oops", "lid", 1);
        rule.server.callAs(bea, "messages.send", "pid", me, "text", "fine", "lid", 2);
        StartActivity activity = rule.start();
        StartActivity.loadPeer(activity, bea, false);
        rule.idle();
        ChatScreen chat = (ChatScreen) activity.getCurrentFragment();
        // Newest first: Bea's "fine" was sent last and Alex's "hello" first.
        assertEquals(Arrays.asList("1:fine", "1:oops", "1:hello"), ChatTestUtil.shown(chat));

        // Long-press the message, then Delete (the menu's fourth row).
        int row = ChatTestUtil.shown(chat).indexOf("1:oops");
        // The row index comes from the shown list, so it follows the adapter's order. The view
        // argument is passed as null.
        chat.chatList.onItemLongClickListener.onItemLongClick(null, row);
        // Index 3 selects the menu's fourth option.
        chat.messageMenu.listener.onOptionSelected(3);
        rule.idle();
        assertFalse(ChatTestUtil.shown(chat).contains("1:oops"));
        // "fine" is still there, so only the long-pressed row was removed and not its neighbour.
        assertTrue(ChatTestUtil.shown(chat).contains("1:fine"));

        chat.navigateBack();
        rule.idle();
        // Loading the peer again gives a fresh chat screen, so the checks below test what the
        // reload brings back, not the old list.
        StartActivity.loadPeer(activity, bea, false);
        rule.idle();
        chat = (ChatScreen) activity.getCurrentFragment();
        assertFalse(ChatTestUtil.shown(chat).contains("1:oops"));
        assertTrue(ChatTestUtil.shown(chat).containsAll(Arrays.asList("1:fine", "1:hello")));
    }
}
