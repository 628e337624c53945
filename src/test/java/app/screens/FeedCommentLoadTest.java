/*
 * Checks that opening a post from the feed loads its comments, and that a commenter not yet in the
 * local database gets their name filled in once their profile arrives.
 */
package app.screens;

import static org.junit.Assert.assertEquals;

import com.tellaria.AppRule;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.tabs.FeedSteps;
import app.ui.tabs.HomeScreen;

@RunWith(RobolectricTestRunner.class)
public class FeedCommentLoadTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void tappingAPostWithCommentsShowsItsComments() throws Exception {
        long bob = app.server.createUser("Bob");
        long carol = app.server.createUser("Carol");
        long postId = FeedSteps.rootLong(app.server.callAs(bob, "posts.create", "text", "Looking for a hiking partner", "comments", 1));
        // Carol comments before Alex signs up, so the app has never loaded Carol's profile.
        app.server.callAs(carol, "users.lookup", "id", postId, "name", "Count me in!");
        app.signUp("Alex");
        app.start();
        HomeScreen home = FeedSteps.openFeed(app);

        FeedSteps.tap(home.feedList, FeedSteps.positionOf(home.feedAdapter, "Looking for a hiking partner"));
        app.idle();

        FeedCommentScreen screen = (FeedCommentScreen) FeedSteps.top(app);
        // The comment screen's post reports the post text as its display name.
        assertEquals("Looking for a hiking partner", screen.post.getDisplayName());
        assertEquals(Collections.singletonList("Count me in!"), FeedSteps.comments(screen.feedAdapter));
        // Carol was not loaded before: her name shows once she arrives.
        app.idle();
        // Carol's comment is the last row; its view is cast to ReviewView to read the shown name.
        int row = screen.feedAdapter.items.size() - 1;
        app.header.ReviewView view = (app.header.ReviewView) screen.listView.getLayoutManager().findViewByPosition(row);
        assertEquals("Carol", view.nameLayout.getText().toString());
    }
}
