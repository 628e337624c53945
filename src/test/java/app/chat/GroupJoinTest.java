/*
 * Opens another user's group through a chat?peer_id link while the app runs, joins it with the
 * footer's first control, and writes to it. Before the join the chat has no input field. After it
 * the server lists the group for the user. The group's last two entries must then be a kind-9
 * entry without text, followed by the sent text.
 */
package app.chat;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import android.content.Intent;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.screens.ChatScreen;

@RunWith(RobolectricTestRunner.class)
public class GroupJoinTest {
    @Rule
    public final AppRule rule = new AppRule();

    @Test
    public void anotherUsersGroupOpenedByALinkIsJoinedAndWrittenTo() throws Exception {
        long me = rule.signUp("Alex");
        long bea = rule.server.createUser("Bea");
        rule.server.callAs(bea, "groups.create", "name", "Climbers");
        long group = rule.server.groupsOf(bea).get(0);
        StartActivity activity = rule.start();

        // A link to the group: the chat opens with its Join button, no input.
        rule.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tellaria://chat?peer_id=" + group)));
        rule.idle();
        ChatScreen chat = (ChatScreen) activity.getCurrentFragment();
        assertEquals(group, chat.peerId);
        assertEquals(null, chat.inputField);
        chat.footerLayout.getChildAt(0).performClick();
        rule.idle();
        assertEquals(Arrays.asList(group), rule.server.groupsOf(me));

        chat.inputField.setText("count me in");
        chat.voiceButton.performClick();
        rule.idle();
        List<String> messages = rule.server.messages(me, group);
        // Reads from the end of the list, so entries from before the join do not shift the indexes
        // checked.
        assertEquals("9:null", messages.get(messages.size() - 2));
        assertEquals("1:count me in", messages.get(messages.size() - 1));
    }
}
