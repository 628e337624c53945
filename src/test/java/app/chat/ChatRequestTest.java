/*
 * Walks first messages from two strangers through the request flow. These messages stay out of the
 * chats list and appear on the requests screen, which opens from the title bar's "+" menu. Opening
 * Bea's request shows a chat with isChannel set, and clicking the child at index 2 of its footer
 * row accepts it: input appears and Bea moves into the chats list. Opening Cid's request and
 * clicking the footer row's first child declines it. The server then holds a kind-4 entry with no
 * text after Cid's message, the chat is closed, and Cid leaves the requests list.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.screens.ChatRequestListScreen;
import app.screens.ChatScreen;
import app.ui.tabs.AttachMenuListener;
import app.ui.tabs.ChatsScreen;

@RunWith(RobolectricTestRunner.class)
public class ChatRequestTest {
    @Rule
    public final AppRule rule = new AppRule();

    @Test
    public void firstMessagesFromStrangersArriveAsRequestsToAcceptOrDecline() throws Exception {
        long me = rule.signUp("Alex");
        long bea = rule.server.createUser("Bea");
        long cid = rule.server.createUser("Cid");
        rule.server.setCounters(bea, 0, 0, 1, 0, 0, 0);
        rule.server.callAs(bea, "messages.send", "pid", me, "text", "hey from bea", "lid", 1);
        rule.server.setCounters(cid, 0, 0, 1, 0, 0, 0);
        rule.server.callAs(cid, "messages.send", "pid", me, "text", "hey from cid", "lid", 1);
        StartActivity activity = rule.start();
        ChatsScreen chats = ChatTestUtil.openChatsTab(activity);
        rule.idle();
        // First messages nobody has answered are not chats yet, so the list stays empty.
        assertTrue(chats.chatList.isEmpty());

        // The title bar's "+" menu, first row: the requests.
        new AttachMenuListener(chats).onItemSelected(0);
        chats.menuDialog.listener.onOptionSelected(0);
        rule.idle();
        ChatRequestListScreen requests = (ChatRequestListScreen) activity.getCurrentFragment();
        // Compared as sets, because the order of the two requests is not part of the check.
        assertEquals(new java.util.HashSet<>(Arrays.asList(cid, bea)), new java.util.HashSet<>(requests.chatList.getIds()));

        // Accept: the request footer's second button.
        requests.chatList.onRowClick(requests.chatList.indexOf(bea));
        rule.idle();
        ChatScreen chat = (ChatScreen) activity.getCurrentFragment();
        // isChannel is true while the chat is an open request; the accept below must clear it.
        assertTrue(chat.isChannel);
        assertEquals(Arrays.asList("1:hey from bea"), ChatTestUtil.shown(chat));
        ((ViewGroup) chat.footerLayout.getChildAt(0)).getChildAt(2).performClick();
        rule.idle();
        assertFalse(chat.isChannel);
        assertTrue(chat.inputField.isShown());
        // Read from the chats screen obtained before the requests screen opened, which the test
        // still holds.
        assertEquals(Arrays.asList(bea), chats.chatList.getIds());
        chat.navigateBack();
        rule.idle();

        // Decline: the request footer's first button; the stranger's chat is closed.
        requests.chatList.onRowClick(requests.chatList.indexOf(cid));
        rule.idle();
        chat = (ChatScreen) activity.getCurrentFragment();
        ((ViewGroup) chat.footerLayout.getChildAt(0)).getChildAt(0).performClick();
        rule.idle();
        // Decline stores one more server entry in Cid's chat, of kind 4 and with no text, after
        // Cid's message.
        assertEquals(Arrays.asList("1:hey from cid", "4:null"), rule.server.messages(cid, me));
        assertTrue(chat.isChatClosed);
        assertEquals(-1, requests.chatList.indexOf(cid));
    }
}
