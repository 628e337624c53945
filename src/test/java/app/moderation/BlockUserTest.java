/*
 * Checks the moderation path from a report to a block. Carl reports Bob, and a moderator opens the
 * reports tab from the profile and presses the report's Block button. The sheet is then confirmed
 * with 24 hours and a comment. Afterwards the test checks the server's block expiry, its log and a
 * toast.
 */
package app.moderation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.tellaria.AppRule;
import com.tellaria.R;
import com.tellaria.StartActivity;

import java.util.Collections;

import app.ui.dialog.BlockUserDialog;

@RunWith(RobolectricTestRunner.class)
public class BlockUserTest {
    @Rule
    public final AppRule app = new AppRule();

    /** A report's "Block" opens the block sheet for the reported user; its button blocks him. */
    @Test
    public void blockSheetBlocksTheReportedUser() throws Exception {
        // me is the moderator's id, which the expected log entry uses.
        long me = Ui.moderator(app, 15);
        long peer = app.server.createUser("Bob");
        app.server.callAs(app.server.createUser("Carl"), "report", "id", peer, "message_id", 0);
        StartActivity activity = app.controller.get();
        ModerationScreen screen = (ModerationScreen) Ui.openFromProfile(app, activity.getString(R.string.moderation));
        // The reports list is the first page of the moderation pager.
        ModerationReportsScreen reports = (ModerationReportsScreen) ((app.adapters.TitledPagerAdapter) screen.tabPager.getAdapter()).fragments[0];

        Ui.button(reports.w(), activity.getString(R.string.block)).performClick();
        app.idle();
        BlockUserDialog sheet = activity.moderationDialog;
        assertTrue(sheet.isShowing());
        assertEquals("Bob", sheet.nameText.getText().toString());
        sheet.hourPicker.setValue(24);
        sheet.commentInput.getText().append("spam");
        // now is taken in seconds just before confirming, so it bounds the expiry from below.
        long now = System.currentTimeMillis() / 1000L;
        Ui.clickInDialog(activity.getString(R.string.block));
        app.idle();

        long until = app.server.blockedUntil(peer);
        // The expiry must be 24 hours (86400 s) after now, allowing 5 s before and 60 s after.
        assertTrue(until >= now + 24 * 3600L - 5 && until <= now + 24 * 3600L + 60);
        // The log holds exactly one entry, naming the moderator and then the blocked user.
        assertEquals(Collections.singletonList("8:" + me + ">" + peer), app.server.logEntries());
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.user_blocked)));
    }
}
