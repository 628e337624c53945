/*
 * Checks that a pull-to-refresh on the reports tab reloads the list. One report is listed when the
 * tab opens. A second report is then filed on the server, and Ui.pull plays a finger drag on the
 * refresh layout. After idling, both reports must be listed and the spinner stopped.
 */
package app.moderation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;
import com.tellaria.R;

@RunWith(RobolectricTestRunner.class)
public class ReportsRefreshTest {
    @Rule
    public final AppRule app = new AppRule();

    /** Moderation, reports tab: a pull down reloads the reports and shows one sent meanwhile. */
    @Test
    public void pullingDownReloadsTheReports() throws Exception {
        Ui.moderator(app, 15);
        long bob = app.server.createUser("Bob");
        long carl = app.server.createUser("Carl");
        app.server.callAs(carl, "report", "id", bob, "message_id", 0);
        ModerationScreen screen = (ModerationScreen) Ui.openFromProfile(app, app.controller.get().getString(R.string.moderation));
        ModerationReportsScreen reports = (ModerationReportsScreen) ((app.adapters.TitledPagerAdapter) screen.tabPager.getAdapter()).fragments[0];
        assertEquals(1, reports.reportsAdapter.a());
        // Bob reports Carl after the tab has loaded, so only a reload can show this second report.
        app.server.callAs(bob, "report", "id", carl, "message_id", 0);

        // Ui.pull sends a down event, four moves from y 20 to y 900 and an up event, all at x 100
        // over 120 ms.
        Ui.pull(reports.refreshLayout);
        app.idle();

        assertEquals(2, reports.reportsAdapter.a());
        // The refresh layout must stop spinning once the reload has finished.
        assertFalse(reports.refreshLayout.isRefreshing());
    }
}
