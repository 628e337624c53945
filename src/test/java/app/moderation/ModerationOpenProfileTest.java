/*
 * Checks that a moderator who opens a user from the Feed tab's long-press sheet, a report's
 * context, or an id search lands on that user's profile. Each test seeds a user "Bob" with a photo
 * through the test server and opens the moderation screen with openModeration. It then picks its
 * tab fragment out of the TitledPagerAdapter by index and triggers the path under test. Every test
 * ends with the shared check assertProfileWithBlockSheet, which also long-presses the profile's
 * name row and expects the block sheet. Because that check compares the sheet's name with "Bob",
 * every test must open a user named Bob.
 */
package app.moderation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.tellaria.AppRule;
import com.tellaria.R;
import com.tellaria.StartActivity;

import app.adapters.TitledPagerAdapter;
import app.screens.ProfileScreen;
import app.ui.cards.StickerView;
import app.ui.cards.TappableRecyclerView;
import app.ui.tabs.FeedSteps;

/** A moderator opening a user from the moderation screens gets that user's profile, not a chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class ModerationOpenProfileTest {
    @Rule
    public final AppRule app = new AppRule();

    /**
     * Returns the fragment the profile tab's Moderation row puts on top; Ui.openFromProfile throws
     * an AssertionError if the row is missing.
     */
    private ModerationScreen openModeration(StartActivity activity) throws InterruptedException {
        return (ModerationScreen) Ui.openFromProfile(app, activity.getString(R.string.moderation));
    }

    /** The profile on top is the user's; a long press on its name row opens the block sheet for him. */
    private void assertProfileWithBlockSheet(StartActivity activity, long userId) throws InterruptedException {
        // The top fragment must be a ProfileScreen and not a chat, which is the outcome all three
        // paths are meant to give.
        assertTrue(activity.getCurrentFragment() instanceof ProfileScreen);
        ProfileScreen profile = (ProfileScreen) activity.getCurrentFragment();
        // checkedAt() on the profile must equal the user's id, which ties the shown profile to the
        // user that was opened.
        assertEquals(userId, profile.profile.checkedAt());
        // The name row is taken as the parent of the first visible StickerView in the profile's
        // layout.
        View row = (View) Ui.all(profile.w(), StickerView.class).get(0).getParent();
        assertTrue(row.performLongClick());
        app.idle();
        assertTrue(activity.moderationDialog.isShowing());
        // The name is fixed to "Bob", so this helper holds only for users created under that name.
        assertEquals("Bob", activity.moderationDialog.nameText.getText().toString());
    }

    /** FEED tab: the long-press sheet's "Block" opens the post author's profile. */
    @Test
    public void blockInTheFeedSheetOpensTheAuthorsProfile() throws Exception {
        Ui.moderator(app, 15);
        long bob = app.server.createUser("Bob");
        app.server.addPhoto(bob);
        app.server.callAs(bob, "posts.create", "text", "Looking for a hiking partner", "owner_id", 7L, "comments", 1);
        StartActivity activity = app.controller.get();
        ModerationScreen screen = openModeration(activity);
        Ui.button(screen.w(), activity.getString(R.string.feed)).performClick();
        app.idle();
        // Index 1 of the pager adapter is the Feed tab that the click above selected.
        ModerationFeedScreen feed = (ModerationFeedScreen) ((TitledPagerAdapter) screen.tabPager.getAdapter()).fragments[1];

        assertTrue(FeedSteps.longPress(feed.feedList, FeedSteps.positionOf(feed.feedAdapter, "Looking for a hiking partner")));
        app.idle();
        // The long-press sheet's "Block" entry is expected to open the author's profile, not the
        // block sheet directly.
        Ui.clickInDialog(activity.getString(R.string.block));
        app.idle();
        assertProfileWithBlockSheet(activity, bob);
    }

    /** A report's context: tapping a message opens its sender's profile. */
    @Test
    public void aSenderInTheContextOpensHisProfile() throws Exception {
        Ui.moderator(app, 15);
        long bob = app.server.createUser("Bob");
        app.server.addPhoto(bob);
        long carl = app.server.createUser("Carl");
        // Carl gets preset counters before sending, using the same call the other chat tests make
        // before their first message.
        app.server.setCounters(carl, 0, 0, 1, 0, 0, 0);
        // Carl writes first and Bob replies, so the context holds a message from each side; the
        // report then points at message_id 2.
        app.server.callAs(carl, "messages.send", "pid", bob, "text", "hi Bob", "lid", 1);
        app.server.callAs(bob, "messages.send", "pid", carl, "text", "send money", "lid", 1);
        app.server.callAs(carl, "report", "id", bob, "message_id", 2);
        StartActivity activity = app.controller.get();
        ModerationScreen screen = openModeration(activity);
        // Index 0 is the reports tab, which shows first, so its "Context" button is reachable
        // without a tab click.
        ModerationReportsScreen reports = (ModerationReportsScreen) ((TitledPagerAdapter) screen.tabPager.getAdapter()).fragments[0];
        Ui.button(reports.w(), activity.getString(R.string.context)).performClick();
        app.idle();
        ModerationContextScreen context = (ModerationContextScreen) Ui.top(activity);

        // The loop keeps the last row whose message was sent by Bob. Rows with no message are
        // skipped by the null check, and position stays -1 if none match.
        int position = -1;
        for (int i = 0; i < context.adapter.getItemCount(); i++) {
            if (context.adapter.getMessageAt(i) != null && context.adapter.getMessageAt(i).senderId == bob) position = i;
        }
        // The context list is the first visible TappableRecyclerView on the context screen.
        FeedSteps.tap(Ui.all(context.w(), TappableRecyclerView.class).get(0), position);
        app.idle();
        assertProfileWithBlockSheet(activity, bob);
    }

    /** Search tab: a user looked up by id opens his profile, with no chat and no order sheet. */
    @Test
    public void aUserLookedUpByIdOpensHisProfile() throws Exception {
        Ui.moderator(app, 15);
        long bob = app.server.createUser("Bob");
        app.server.addPhoto(bob);
        StartActivity activity = app.controller.get();
        ModerationScreen screen = openModeration(activity);
        Ui.button(screen.w(), activity.getString(R.string.search)).performClick();
        app.idle();
        // Index 2 of the pager adapter is the Search tab selected by the click above.
        ModerationSearchScreen search = (ModerationSearchScreen) ((TitledPagerAdapter) screen.tabPager.getAdapter()).fragments[2];

        // The id goes into the first visible EditText as decimal text, and "Open" looks the user
        // up by it.
        Ui.all(search.w(), android.widget.EditText.class).get(0).setText(String.valueOf(bob));
        Ui.button(search.w(), activity.getString(R.string.open)).performClick();
        app.idle();
        assertProfileWithBlockSheet(activity, bob);
    }
}
