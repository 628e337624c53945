/*
 * Drives the moderation screen's Feed tab under Robolectric against the test server held by the
 * AppRule. Each test signs in as a moderator through Ui.moderator and seeds posts with server
 * calls. It then opens the tab through openFeedTab and acts on the RecyclerView with FeedSteps
 * taps, long presses and scrolls. After each action app.idle() lets queued work and server replies
 * land before the adapter, dialogs or server state are checked. The tests cover the post menus,
 * paging on scroll, a scroll racing a pull-to-refresh, and blocking an author from a post's menu.
 */
package app.moderation;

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

import app.ui.dialog.BlockUserDialog;
import app.ui.tabs.FeedSteps;

@RunWith(RobolectricTestRunner.class)
public class ModerationFeedTest {
    @Rule
    public final AppRule app = new AppRule();

    /**
     * Opens Moderation from the profile tab and clicks the Feed button, then checks that the pager
     * moved to index 1. It returns fragments[1] of the TitledPagerAdapter, which is that same
     * tab's fragment, so callers reach its adapter, list and menu directly.
     */
    private ModerationFeedScreen openFeedTab(StartActivity activity) throws InterruptedException {
        ModerationScreen screen = (ModerationScreen) Ui.openFromProfile(app, activity.getString(R.string.moderation));
        Ui.button(screen.w(), activity.getString(R.string.feed)).performClick();
        app.idle();
        assertEquals(1, screen.tabPager.getCurrentItem());
        return (ModerationFeedScreen) ((app.adapters.TitledPagerAdapter) screen.tabPager.getAdapter()).fragments[1];
    }

    /** Moderation, "Feed": the tab lists the posts; a tap and a long press open their menus. */
    @Test
    public void feedTabListsThePostsAndOpensTheirMenus() throws Exception {
        // Scope 15 is passed to makeModerator as the account's scope bits; the same value is used
        // in every test here.
        Ui.moderator(app, 15);
        long bob = app.server.createUser("Bob");
        app.server.callAs(bob, "posts.create", "text", "Looking for a hiking partner", "owner_id", 7L, "comments", 1);
        StartActivity activity = app.controller.get();

        ModerationFeedScreen feed = openFeedTab(activity);

        // positionOf gives -1 when the adapter has no post with that text, so the next assert
        // fails the test rather than letting a tap land on a wrong row.
        int position = FeedSteps.positionOf(feed.feedAdapter, "Looking for a hiking partner");
        assertTrue(position >= 0);
        // findViewByPosition returns only a laid-out row, so the cast PostView also proves the
        // post is actually on screen.
        app.header.PostView row = (app.header.PostView) feed.feedList.getLayoutManager().findViewByPosition(position);
        assertEquals("Looking for a hiking partner", row.post.getDisplayName());
        FeedSteps.tap(feed.feedList, position);
        app.idle();
        assertNotNull(Ui.button(Ui.dialog(), activity.getString(R.string.admin_post_reject)));
        // The tap's dialog is closed first so the long press below starts with no dialog showing,
        // and its menu is not mistaken for the one left by the tap.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        // longPress returns whether the row took the long click; a false here means no handler was
        // attached.
        assertTrue(FeedSteps.longPress(feed.feedList, position));
        app.idle();
        // The long press opens the fragment's own menu field, a separate popup from the dialog the
        // tap opened.
        assertTrue(feed.menu.isShowing());
    }

    /** Moderation, "Feed": scrolling to the end adds the next page. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h720dp-xxhdpi")
    public void scrollingToTheEndAddsTheNextPage() throws Exception {
        Ui.moderator(app, 15);
        // Twenty-five authors each post once; the texts "Post 1" to "Post 25" let positionOf find
        // each post.
        for (int k = 1; k <= 25; k++) {
            long author = app.server.createUser("User " + k);
            app.server.callAs(author, "posts.create", "text", "Post " + k, "owner_id", 1000 + k, "comments", 1);
        }
        ModerationFeedScreen feed = openFeedTab(app.controller.get());
        // "Post 6" must already be listed after the first load, before any scroll.
        assertTrue(FeedSteps.positionOf(feed.feedAdapter, "Post 6") >= 0);
        // Each pass scrolls 2000 px and idles so the next page can load. The loop stops once "Post
        // 1" is listed, or after 20 passes so that a feed that never pages fails at the assert
        // instead of spinning.
        for (int k = 0; k < 20 && FeedSteps.positionOf(feed.feedAdapter, "Post 1") < 0; k++) {
            feed.feedList.scrollBy(0, 2000);
            app.idle();
        }
        // All 25 posts must end up in the adapter once paging has finished.
        assertEquals(25, FeedSteps.posts(feed.feedAdapter).size());
    }

    /** Moderation, "Feed": scrolling right after a pull down, before the reload comes, keeps the list whole. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h720dp-xxhdpi")
    public void scrollingRightAfterAPullDownKeepsTheList() throws Exception {
        Ui.moderator(app, 15);
        for (int k = 1; k <= 10; k++) {
            long author = app.server.createUser("User " + k);
            app.server.callAs(author, "posts.create", "text", "Post " + k, "owner_id", 1000 + k, "comments", 1);
        }
        ModerationFeedScreen feed = openFeedTab(app.controller.get());
        // Ten posts are loaded before the pull, so the reload has a full list to replace.
        assertEquals(10, FeedSteps.posts(feed.feedAdapter).size());

        // Pull and scroll run back to back with no idle between them, so the scroll happens while
        // the reload is still pending.
        Ui.pull(feed.refreshLayout);
        feed.feedList.scrollBy(0, 2000);
        app.idle();

        // After the reload and the scroll both settle, the list must still hold exactly ten posts.
        assertEquals(10, FeedSteps.posts(feed.feedAdapter).size());
    }

    /** Moderation, "Feed": a post's menu "Block" blocks the post's author for the hours chosen. */
    @Test
    public void blockFromThePostMenuBlocksItsAuthor() throws Exception {
        // The moderator's id is kept because the log entry checked at the end names it.
        long me = Ui.moderator(app, 15);
        long bob = app.server.createUser("Bob");
        app.server.callAs(bob, "posts.create", "text", "Looking for a hiking partner", "owner_id", 7L, "comments", 1);
        StartActivity activity = app.controller.get();
        ModerationFeedScreen feed = openFeedTab(activity);

        FeedSteps.tap(feed.feedList, FeedSteps.positionOf(feed.feedAdapter, "Looking for a hiking partner"));
        app.idle();
        // The tap's dialog offers "Block"; this click opens the BlockUserDialog sheet kept in
        // activity.moderationDialog.
        Ui.clickInDialog(activity.getString(R.string.block));
        app.idle();
        BlockUserDialog sheet = activity.moderationDialog;
        assertTrue(sheet.isShowing());
        assertEquals("Bob", sheet.nameText.getText().toString());
        // The picker's value sets the block length in hours, so 24 should put the block end one
        // day ahead.
        sheet.hourPicker.setValue(24);
        // The time is read before the confirming click, so the server's block end can only be
        // later than now plus 24 hours.
        long now = System.currentTimeMillis() / 1000L;
        Ui.clickInDialog(activity.getString(R.string.block));
        app.idle();

        long until = app.server.blockedUntil(bob);
        // The block end must fall within a window around now + 86400 s. For example, with now =
        // 1000 the range is 87395 to 87460, which allows 5 s before and 60 s after for clock steps
        // during the call.
        assertTrue(until >= now + 24 * 3600L - 5 && until <= now + 24 * 3600L + 60);
        // Exactly one log entry must appear, naming this moderator and then Bob in the form
        // "8:me>bob".
        assertEquals(java.util.Collections.singletonList("8:" + me + ">" + bob), app.server.logEntries());
    }
}
