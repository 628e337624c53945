/*
 * Checks that the user's own comment can be deleted from its long-press menu, removing it both on
 * the server and from the shown list.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tellaria.AppRule;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.tabs.FeedSteps;
import app.ui.tabs.HomeScreen;

@RunWith(RobolectricTestRunner.class)
public class FeedCommentDeleteTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void deletingTheOwnCommentFromItsMenuRemovesIt() throws Exception {
        long bob = app.server.createUser("Bob");
        long postId = FeedSteps.rootLong(app.server.callAs(bob, "posts.create", "text", "Looking for a hiking partner", "comments", 1));
        long me = app.signUp("Alex");
        // This call with the post id and a text puts Alex's comment on the post before the app
        // starts, as the first assertion below confirms.
        app.server.callAs(me, "users.lookup", "id", postId, "name", "Which trail?");
        app.start();
        HomeScreen home = FeedSteps.openFeed(app);
        FeedSteps.tap(home.feedList, FeedSteps.positionOf(home.feedAdapter, "Looking for a hiking partner"));
        app.idle();
        FeedCommentScreen screen = (FeedCommentScreen) FeedSteps.top(app);
        assertEquals(Collections.singletonList("Which trail?"), FeedSteps.comments(screen.feedAdapter));

        // The comment is the last row, after the post itself.
        int row = screen.feedAdapter.items.size() - 1;
        // longPress must report the press as handled, which opens the comment's menu.
        assertTrue(FeedSteps.longPress(screen.listView, row));
        // The test relies on the first menu entry being the delete action.
        screen.menu.list.getChildAt(0).performClick();
        app.idle();

        // Both must be empty: the server copy and the adapter's copy of the comments.
        assertTrue(app.server.commentsOf(postId).isEmpty());
        assertTrue(FeedSteps.comments(screen.feedAdapter).isEmpty());
    }
}
