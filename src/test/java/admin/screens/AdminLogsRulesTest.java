/*
 * Opens the admin screen as a moderator and checks that two of its pager pages show server data.
 * The Logs page at position 2 must list the one block made beforehand, and the Rules page at
 * position 3 must show the rules text set on the server.
 */
package admin.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
public class AdminLogsRulesTest {
    @Rule
    public final AppRule app = new AppRule();

    /** Admin tabs: Logs lists the server's entries (a block); Rules shows the server's rules text. */
    @Test
    public void logsAndRulesTabsShowTheServersData() throws Exception {
        long me = Ui.moderator(app, 15);
        long bob = app.server.createUser("Bob");
        app.server.callAs(me, "moderation.block", "id", bob, "hours", 24, "comment", "spam");
        app.server.setRules("Be kind to each other.");
        StartActivity activity = app.controller.get();
        AdminLaunchScreen launch = (AdminLaunchScreen) Ui.openFromProfile(app, activity.getString(R.string.admin));

        // The page is taken from the adapter's static screens before its tab is clicked, so the
        // click must fill this same instance.
        AdminLogsScreen logs = (AdminLogsScreen) AdminPagerAdapter.screens[2];
        Ui.button(launch.w(), activity.getString(R.string.admin_logs)).performClick();
        app.idle();
        assertEquals(1, logs.adapter.a());

        AdminRulesScreen rules = (AdminRulesScreen) AdminPagerAdapter.screens[3];
        Ui.button(launch.w(), activity.getString(R.string.rules)).performClick();
        app.idle();
        // Compared with the exact string given to setRules above.
        assertEquals("Be kind to each other.", rules.rulesText.getText().toString());
    }
}
