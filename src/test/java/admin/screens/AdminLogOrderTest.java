/*
 * Checks the order of the admin Logs tab: one block is logged before the tab is first opened and a
 * second block is made while it is shown. A pull to refresh must then bring back both entries,
 * with the newer one first.
 */
package admin.screens;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;
import com.tellaria.R;
import com.tellaria.StartActivity;

import app.adapters.AdminPagerAdapter;
import app.moderation.Ui;

@RunWith(RobolectricTestRunner.class)
public class AdminLogOrderTest {
    @Rule
    public final AppRule app = new AppRule();

    /** Admin, Logs: after a pull, an entry made meanwhile is listed on top. */
    @Test
    public void aNewLogEntryIsListedOnTop() throws Exception {
        long me = Ui.moderator(app, 15);
        long bob = app.server.createUser("Bob");
        long carl = app.server.createUser("Carl");
        app.server.callAs(me, "moderation.block", "id", bob, "hours", 24, "comment", "spam");
        StartActivity activity = app.controller.get();
        AdminLaunchScreen launch = (AdminLaunchScreen) Ui.openFromProfile(app, activity.getString(R.string.admin));
        AdminLogsScreen logs = (AdminLogsScreen) AdminPagerAdapter.screens[2];
        Ui.button(launch.w(), activity.getString(R.string.admin_logs)).performClick();
        app.idle();
        assertEquals(1, logs.adapter.a());
        // Made after the first load, so the tab can show it only after the refresh below.
        app.server.callAs(me, "moderation.block", "id", carl, "hours", 2, "comment", "rude");

        Ui.pull(logs.refreshLayout);
        app.idle();

        // Both blocks are now listed: Carl's, the newer one, at position 0 and Bob's at position
        // 1.
        assertEquals(2, logs.adapter.a());
        assertEquals(carl, logs.adapter.entries.get(0).updatedAt()); // field 11: the user acted on
        assertEquals(bob, logs.adapter.entries.get(1).updatedAt());
    }
}
