/*
 * Checks that the chats tab's first row, drawn as soon as the tab opens, ends up with the name
 * layout "Bea, 25" and a non-empty time. Messages both ways are seeded before start, and the tab
 * opens on a 360x720dp xxhdpi screen. The row view is polled until its name matches, and its time
 * must equal formatMessageTime applied to the chat info's clientId.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.chatlist.ChatListView;
import app.core.AppUtils;
import app.ui.tabs.ChatsScreen;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class ChatListRowsTest {
    @Rule
    public final AppRule rule = new AppRule();

    @Test
    public void rowsShowTheirNamesAndTimesAtFirstShow() throws Exception {
        long me = rule.signUp("Alex");
        long bea = rule.server.createUser("Bea");
        rule.server.setCounters(me, 0, 0, 1, 0, 0, 0);
        rule.server.callAs(me, "messages.send", "pid", bea, "text", "hello", "lid", 1);
        rule.server.callAs(bea, "messages.send", "pid", me, "text", "hi", "lid", 1);
        StartActivity activity = rule.start();
        ChatsScreen chats = ChatTestUtil.openChatsTab(activity);
        rule.idle();

        // The row drawn before Bea's profile arrived is drawn again with her name.
        ChatListView.ChatRow row = (ChatListView.ChatRow) chats.chatList.getChildAt(0);
        // Polls at most 10 idle rounds. contentEquals compares the layout's CharSequence directly,
        // so the loop needs no toString.
        for (int i = 0; i < 10 && !"Bea, 25".contentEquals(row.nameLayout.getText()); i++) rule.idle();
        assertEquals("Bea, 25", row.nameLayout.getText().toString());
        String time = row.item.titleLayout.getText().toString();
        assertFalse(time.isEmpty());
        // The expected time is built from the same chat info the row holds, so this checks the
        // row's formatting rather than a fixed clock value.
        assertEquals(AppUtils.formatMessageTime(row.item.getChatInfo().clientId), time);
    }
}
