/*
 * Covers a report that another moderator hid first, so this moderator's own "Hide" is refused by
 * the server. The test lists the report, has a second moderator hide it directly on the server,
 * then clicks "Hide" in the app. It then checks that the log holds only the other moderator's
 * entry, that the row stays, and that ModerationController.pendingIds is left empty.
 */
package app.moderation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;
import com.tellaria.R;
import com.tellaria.StartActivity;

import java.util.Collections;

import app.controller.ModerationController;

@RunWith(RobolectricTestRunner.class)
public class ModerationRefusedTest {
    @Rule
    public final AppRule app = new AppRule();

    /**
     * A report another moderator already handled: "blocks.hide" fails on the server, so the row
     * stays listed and nothing is logged for this moderator.
     */
    @Test
    public void refusedHideKeepsTheReportListed() throws Exception {
        // Scope 4 is passed for both moderators, so the refusal cannot come from a scope
        // difference.
        Ui.moderator(app, 4);
        long peer = app.server.createUser("Bob");
        app.server.callAs(app.server.createUser("Carl"), "report", "id", peer, "message_id", 0);
        StartActivity activity = app.controller.get();
        ModerationScreen screen = (ModerationScreen) Ui.openFromProfile(app, activity.getString(R.string.moderation));
        ModerationReportsScreen reports = (ModerationReportsScreen) ((app.adapters.TitledPagerAdapter) screen.tabPager.getAdapter()).fragments[0];
        assertEquals(1, reports.reportsAdapter.a());
        long other = app.server.createUser("Dan");
        app.server.makeModerator(other, 4);
        // Dan hides report id 1 on the server before the app acts, so the app's later
        // "blocks.hide" call fails.
        app.server.callAs(other, "blocks.hide", "id", 1);

        Ui.button(reports.w(), activity.getString(R.string.hide)).performClick();
        app.idle();

        // The only log entry is Dan's, which shows that the refused call added nothing under this
        // moderator.
        assertEquals(Collections.singletonList("10:" + other + ">" + peer), app.server.logEntries());
        assertEquals(1, reports.reportsAdapter.a());
        // The refused call must not leave its id in the controller's static pendingIds.
        assertTrue(ModerationController.pendingIds.isEmpty());
    }
}
