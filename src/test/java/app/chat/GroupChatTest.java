package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.adapters.MixedListAdapter;
import app.screens.ChatGroupScreen;
import app.screens.ChatScreen;
import app.screens.NewGroupChatScreen;
import app.screens.SearchResultClickListener;
import app.ui.tabs.AttachMenuListener;
import app.ui.tabs.ChatsScreen;

@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {
    @Rule
    public final AppRule rule = new AppRule();

    @Test
    public void createAGroupSendToItAndLeaveIt() throws Exception {
        long me = rule.signUp("Alex");
        StartActivity activity = rule.start();
        ChatsScreen chats = ChatTestUtil.openChatsTab(activity);
        rule.idle();

        // The title bar's "+" menu, second row: a new group chat.
        new AttachMenuListener(chats).onItemSelected(0);
        chats.menuDialog.listener.onOptionSelected(1);
        rule.idle();
        NewGroupChatScreen create = (NewGroupChatScreen) activity.getCurrentFragment();
        create.nameField.setText("Hikers");
        create.createButton.label.performClick();
        rule.idle();
        List<Long> groups = rule.server.groupsOf(me);
        assertEquals(1, groups.size());
        long group = groups.get(0);
        assertEquals(Arrays.asList(group), chats.chatList.getIds());

        chats.chatList.onRowClick(0);
        rule.idle();
        ChatScreen chat = (ChatScreen) activity.getCurrentFragment();
        chat.inputField.setText("trail at nine");
        chat.voiceButton.performClick();
        rule.idle();
        assertEquals("1:trail at nine", rule.server.messages(me, group).get(1));

        // The header opens the group screen; its last row leaves the group.
        chat.headerView.listener.onChange(false);
        rule.idle();
        ChatGroupScreen info = (ChatGroupScreen) activity.getCurrentFragment();
        int leave = -1;
        for (int i = 0; i < info.memberAdapter.items.size(); i++) {
            if (info.memberAdapter.items.get(i).type == 5) leave = i;
        }
        new SearchResultClickListener(info).onItemClick(null, leave);
        rule.idle();
        assertEquals(Collections.emptyList(), rule.server.groupsOf(me));
        assertTrue(chats.chatList.isEmpty());
    }
}
