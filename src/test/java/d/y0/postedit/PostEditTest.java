/*
 * Runs a moderator's edit of another user's post from the admin feed. A long press on the only
 * post opens the edit sheet holding its text. A text under the minimum length is not sent and
 * leaves the sheet open. A valid text is saved on the server, closes the sheet and shows in the
 * feed.
 */
package d.y0.postedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;
import com.tellaria.R;
import com.tellaria.StartActivity;

import admin.screens.AdminFeedScreen;
import app.adapters.AdminPagerAdapter;
import app.moderation.Ui;
import app.ui.cards.TappableRecyclerView;
import app.ui.tabs.FeedSteps;

@RunWith(RobolectricTestRunner.class)
public class PostEditTest {
    @Rule
    public final AppRule app = new AppRule();

    /** Admin feed: a moderator's long press opens the edit sheet; "Save" rewrites the post's text. */
    @Test
    public void moderatorEditsAPostFromTheAdminFeed() throws Exception {
        Ui.moderator(app, 3);
        long bob = app.server.createUser("Bob");
        app.server.callAs(bob, "posts.create", "text", "Looking for a hikin partner", "owner_id", 7L); // as SaveProfileTask sends it
        StartActivity activity = app.controller.get();
        Ui.openFromProfile(app, activity.getString(R.string.admin));
        // The admin feed is taken from the first entry of the adapter's static screens array once
        // the admin section is open.
        AdminFeedScreen feed = (AdminFeedScreen) AdminPagerAdapter.screens[0];
        TappableRecyclerView list = FeedSteps.find(feed.w(), TappableRecyclerView.class);
        assertEquals(1, feed.feedAdapter.items.size());

        // longPress must report that the row took the press.
        assertTrue(FeedSteps.longPress(list, 0));
        app.idle();
        EditPostDialog sheet = feed.feedPanel;
        assertEquals("Looking for a hikin partner", sheet.input.getTextString());
        sheet.input.setText("Too short"); // under the 12 characters a post needs: not sent
        Ui.clickInDialog(activity.getString(R.string.save));
        app.idle();
        // After the refused save, the sheet stays open and the server still holds the old text.
        assertTrue(sheet.isShowing());
        assertEquals(java.util.Collections.singletonList("Looking for a hikin partner"), app.server.postsOf(bob));

        sheet.input.setText("Looking for a hiking partner");
        Ui.clickInDialog(activity.getString(R.string.save));
        app.idle();

        assertEquals(java.util.Collections.singletonList("Looking for a hiking partner"), app.server.postsOf(bob));
        // After a valid save, the sheet is closed and the new text appears among the feed's views.
        assertTrue(!sheet.isShowing());
        assertNotNull(FeedSteps.withText(feed.w(), "Looking for a hiking partner"));
    }
}
