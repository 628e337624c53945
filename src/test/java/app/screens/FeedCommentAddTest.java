/*
 * Checks that sending a comment on another user's post stores it on the server under the sender's
 * id, shows it in the comment list and clears the input.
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
public class FeedCommentAddTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void sendingACommentStoresItShowsItAndEmptiesTheField() throws Exception {
        long bob = app.server.createUser("Bob");
        // The post is created with comments on, so the comment screen accepts input; rootLong
        // reads the new post's id from the call's result.
        long postId = FeedSteps.rootLong(app.server.callAs(bob, "posts.create", "text", "Looking for a hiking partner", "comments", 1));
        long me = app.signUp("Alex");
        app.start();
        HomeScreen home = FeedSteps.openFeed(app);
        FeedSteps.tap(home.feedList, FeedSteps.positionOf(home.feedAdapter, "Looking for a hiking partner"));
        app.idle();
        FeedCommentScreen screen = (FeedCommentScreen) FeedSteps.top(app);

        screen.commentInput.inputField.setText("Which trail?");
        screen.commentInput.submitButton.performClick();
        app.idle();

        // The server records each comment as the author's id, a colon and the text; for example,
        // with me = 5 the entry is "5:Which trail?".
        assertEquals(Collections.singletonList(me + ":Which trail?"), app.server.commentsOf(postId));
        assertEquals(Collections.singletonList("Which trail?"), FeedSteps.comments(screen.feedAdapter));
        // An empty field after sending confirms the input was reset, not just the list updated.
        assertEquals("", screen.commentInput.inputField.getText().toString());
    }
}
