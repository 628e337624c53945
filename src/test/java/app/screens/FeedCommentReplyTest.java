/*
 * Checks that two replies to the same comment are both shown on the comment screen, in order after
 * the comment they answer.
 */
package app.screens;

import static org.junit.Assert.assertEquals;

import com.tellaria.AppRule;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.tabs.FeedSteps;
import app.ui.tabs.HomeScreen;

@RunWith(RobolectricTestRunner.class)
public class FeedCommentReplyTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void twoRepliesToOneCommentBothShow() throws Exception {
        long bob = app.server.createUser("Bob");
        long carol = app.server.createUser("Carol");
        long dan = app.server.createUser("Dan");
        long postId = FeedSteps.rootLong(app.server.callAs(bob, "posts.create", "text", "Looking for a hiking partner", "comments", 1));
        // The comment's id is kept so the replies below can point at it.
        long commentId = FeedSteps.rootLong(app.server.callAs(carol, "users.lookup", "id", postId, "name", "Count me in!"));
        // The same call with "time" set to the comment's id adds a reply under Carol's comment
        // rather than a new top-level comment.
        app.server.callAs(bob, "users.lookup", "id", postId, "name", "Great!", "time", commentId);
        app.server.callAs(dan, "users.lookup", "id", postId, "name", "Me too", "time", commentId);
        app.signUp("Alex");
        app.start();
        HomeScreen home = FeedSteps.openFeed(app);

        FeedSteps.tap(home.feedList, FeedSteps.positionOf(home.feedAdapter, "Looking for a hiking partner"));
        app.idle();

        FeedCommentScreen screen = (FeedCommentScreen) FeedSteps.top(app);
        // The comment comes first, then both replies in the order they were created; a missing or
        // merged reply would change this list.
        assertEquals(Arrays.asList("Count me in!", "Great!", "Me too"), FeedSteps.comments(screen.feedAdapter));
    }
}
