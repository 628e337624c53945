/*
 * Checks three cases in which the chat sends nothing. With an empty input field, a voice button
 * click adds nothing to Bea's chat. pickImage shows the input dialog instead of opening the photo
 * picker. A chat Cid declined before start opens closed with no input field, and its first footer
 * control hides it: only Bea stays in the chats list and the server lists no messages from the
 * user to Cid.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.screens.ChatScreen;
import app.ui.tabs.ChatsScreen;

@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {
    @Rule
    public final AppRule rule = new AppRule();

    @Test
    public void emptyTextPhotosTooEarlyAndDeclinedChatsSendNothing() throws Exception {
        // Storage access is granted first, so a missing permission cannot be what keeps the picker
        // shut in the check below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        long me = rule.signUp("Alex");
        long bea = rule.server.createUser("Bea");
        long cid = rule.server.createUser("Cid");
        // The user's setCounters call differs from the one in the other tests in this package,
        // which seed a single chat.
        rule.server.setCounters(me, 0, 0, 2, 0, 0, 0);
        rule.server.callAs(me, "messages.send", "pid", bea, "text", "hello", "lid", 1);
        rule.server.callAs(me, "messages.send", "pid", cid, "text", "hey cid", "lid", 2);
        // Cid declines on the server before the app starts, so the app first sees this chat
        // already declined.
        rule.server.callAs(cid, "chats.decline", "id", me);
        StartActivity activity = rule.start();
        ChatsScreen chats = ChatTestUtil.openChatsTab(activity);
        rule.idle();

        // An empty field sends nothing; a photo needs messages from both sides first (at least one
        // each, the minimums are drawn at random): the hint shows instead.
        StartActivity.loadPeer(activity, bea, false);
        rule.idle();
        ChatScreen chat = (ChatScreen) activity.getCurrentFragment();
        // The field is empty, so this click must leave the server list at just "hello".
        chat.voiceButton.performClick();
        chat.pickImage();
        rule.idle();
        assertEquals(Arrays.asList("1:hello"), rule.server.messages(bea, me));
        // No activity-result handler means the photo picker never opened.
        assertNull(activity.activityResultHandler);
        assertTrue(chat.inputDialog.isShowing());
        chat.inputDialog.dismiss();
        chat.navigateBack();
        rule.idle();

        // A chat the peer declined is closed: no input, and its hide button drops it.
        StartActivity.loadPeer(activity, cid, false);
        rule.idle();
        chat = (ChatScreen) activity.getCurrentFragment();
        assertTrue(chat.isChatClosed);
        assertNull(chat.inputField);
        ((ViewGroup) chat.footerLayout.getChildAt(0)).getChildAt(0).performClick();
        rule.idle();
        // Hiding the chat must not leave any message from the user to Cid on the server.
        assertEquals(Arrays.asList(), rule.server.messages(me, cid));
        assertEquals(Arrays.asList(bea), chats.chatList.getIds());
    }
}
