/*
 * Drives the admin feed end to end against the test server: two users each post once, and the
 * moderator opens the feed from the profile and finds both posts. One post is rejected and the
 * other approved through the post dialog. After each decision the list loses one row, and the
 * server's log must record each decision as an entry from the moderator to that post's author.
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
import app.ui.cards.TappableRecyclerView;

@RunWith(RobolectricTestRunner.class)
public class AdminFeedTest {
    @Rule
    public final AppRule app = new AppRule();

    /** Admin feed: tapping a post and "Reject" / "Approve" rates it on the server; its row leaves. */
    @Test
    public void feedRejectsAndApprovesPosts() throws Exception {
        long me = Ui.moderator(app, 15);
        long bob = app.server.createUser("Bob");
        long carl = app.server.createUser("Carl");
        app.server.callAs(bob, "posts.create", "text", "spam spam", "owner_id", 41, "public", 1);
        app.server.callAs(carl, "posts.create", "text", "hello all", "owner_id", 42, "public", 1);
        StartActivity activity = app.controller.get();
        Ui.openFromProfile(app, activity.getString(R.string.admin));
        AdminFeedScreen feed = (AdminFeedScreen) AdminPagerAdapter.screens[0];
        assertEquals(2, feed.feedAdapter.items.size());
        TappableRecyclerView list = Ui.all(feed.w(), TappableRecyclerView.class).get(0);

        // The listener is called directly with a null view, and indexOf finds Bob's post, so the
        // test does not depend on the order of the feed.
        list.onItemClickListener.onItemClick(null, indexOf(feed, bob));
        app.idle();
        Ui.clickInDialog(activity.getString(R.string.admin_post_reject));
        app.idle();
        assertEquals(1, feed.feedAdapter.items.size());
        assertEquals(carl, feed.feedAdapter.items.get(0).getAuthorId());

        // Only Carl's post is left after the rejection, so position 0 is his.
        list.onItemClickListener.onItemClick(null, 0);
        app.idle();
        Ui.clickInDialog(activity.getString(R.string.admin_post_approved));
        app.idle();
        assertEquals(0, feed.feedAdapter.items.size());
        // Entries read "code:actor>target"; the rejection is expected under code 3 and the
        // approval under code 4.
        assertTrue(app.server.logEntries().contains("3:" + me + ">" + bob));
        assertTrue(app.server.logEntries().contains("4:" + me + ">" + carl));
    }

    /**
     * Returns the adapter position of the first post whose author is owner, and fails the test
     * when there is none.
     */
    private static int indexOf(AdminFeedScreen feed, long owner) {
        for (int i = 0; i < feed.feedAdapter.items.size(); i++) {
            if (feed.feedAdapter.items.get(i).getAuthorId() == owner) return i;
        }
        throw new AssertionError("no post of " + owner);
    }
}
