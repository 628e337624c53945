/*
 * Runs the reports tab end to end. Carl reports Bob on the server, and the moderator opens
 * Moderation from the profile tab. The test checks that the reports tab is shown first, that the
 * card lists the report, and that the summary renders the reporter's name in bold with a link to
 * his page. Clicking "Hide" must then remove the report on the server, add one log entry and empty
 * the adapter.
 */
package app.moderation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;
import com.tellaria.R;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ModerationReportsTest {
    @Rule
    public final AppRule app = new AppRule();

    /** Profile tab, "Moderation": the reports tab lists a report; "Hide" drops it on the server. */
    @Test
    public void reportsTabListsAReportAndHideDropsIt() throws Exception {
        // The moderator's id is kept for the log entry checked after "Hide".
        long me = Ui.moderator(app, 15);
        long peer = app.server.createUser("Bob");
        long reporter = app.server.createUser("Carl");
        // message_id 0 files the report against the user with no particular message attached.
        app.server.callAs(reporter, "report", "id", peer, "message_id", 0);

        ModerationScreen screen = (ModerationScreen) Ui.openFromProfile(app, app.controller.get().getString(R.string.moderation));
        ModerationReportsScreen reports = (ModerationReportsScreen) ((app.adapters.TitledPagerAdapter) screen.tabPager.getAdapter()).fragments[0];
        // The pager must open on index 0, the reports tab.
        assertEquals(0, screen.tabPager.getCurrentItem());
        assertEquals(1, reports.reportsAdapter.a());
        assertTrue(app.shows("Bob"));
        // The card names the reporter in bold, linked to the reporter's page; no markup shows.
        android.text.Spanned summary = (android.text.Spanned) Ui.all(reports.w(), app.header.ModerationView.class).get(0).summaryText.getText();
        assertFalse(summary.toString().contains("**"));
        // The name's start index and its length of 4 bound the spans looked up; for example, a
        // start of 10 checks the characters 10 to 14.
        int name = summary.toString().indexOf("Carl");
        assertEquals(android.graphics.Typeface.BOLD, summary.getSpans(name, name + 4, android.text.style.StyleSpan.class)[0].getStyle());
        // The first link span over the name must carry a URL ending in "/user/" followed by the
        // reporter's id.
        assertTrue(summary.getSpans(name, name + 4, app.ui.cards.ChildView.LinkSpan.class)[0].url.endsWith("/user/" + reporter));

        Ui.button(reports.w(), app.controller.get().getString(R.string.hide)).performClick();
        app.idle();

        // After "Hide" the server holds no reports.
        assertEquals(Collections.emptyList(), app.server.reports());
        // One log entry must name this moderator and the reported user.
        assertEquals(Collections.singletonList("10:" + me + ">" + peer), app.server.logEntries());
        // The adapter's a() must read 0 once the hidden report leaves the list.
        assertEquals(0, reports.reportsAdapter.a());
    }
}
