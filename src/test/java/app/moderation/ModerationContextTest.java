/*
 * Checks that a report's Context button opens the conversation the reported message came from.
 * Carl and Bob exchange two messages, and Carl reports Bob with message_id 2. The context screen
 * must then be for Bob and hold both texts.
 */
package app.moderation;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;
import com.tellaria.R;
import com.tellaria.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class ModerationContextTest {
    @Rule
    public final AppRule app = new AppRule();

    /** A reported message: the report's "Context" button opens the conversation it came from. */
    @Test
    public void contextButtonShowsTheReportedConversation() throws Exception {
        Ui.moderator(app, 15);
        long peer = app.server.createUser("Bob");
        long reporter = app.server.createUser("Carl");
        app.server.setCounters(reporter, 0, 0, 1, 0, 0, 0);
        app.server.callAs(reporter, "messages.send", "pid", peer, "text", "hi Bob", "lid", 1);
        app.server.callAs(peer, "messages.send", "pid", reporter, "text", "send money", "lid", 1);
        app.server.callAs(reporter, "report", "id", peer, "message_id", 2);
        StartActivity activity = app.controller.get();

        ModerationScreen screen = (ModerationScreen) Ui.openFromProfile(app, activity.getString(R.string.moderation));
        // The reports list is the first page of the moderation pager.
        ModerationReportsScreen reports = (ModerationReportsScreen) ((app.adapters.TitledPagerAdapter) screen.tabPager.getAdapter()).fragments[0];
        Ui.button(reports.w(), activity.getString(R.string.context)).performClick();
        app.idle();

        // Ui.top gives the screen on top after the click.
        ModerationContextScreen context = (ModerationContextScreen) Ui.top(activity);
        assertEquals(peer, context.peerId);
        // The texts go into a set, so the adapter's order is not checked. String.valueOf turns a
        // null content into "null" instead of throwing.
        java.util.Set<String> texts = new java.util.HashSet<>();
        for (int i = 0; i < context.adapter.getItemCount(); i++) texts.add(String.valueOf(context.adapter.getMessageAt(i).content));
        // Both sides of the conversation must appear, as exactly these two distinct texts.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("hi Bob", "send money")), texts);
    }
}
