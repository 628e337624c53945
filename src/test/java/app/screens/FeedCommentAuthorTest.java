package app.screens;

import static org.junit.Assert.assertEquals;

import com.tellaria.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.header.ReviewView;
import app.ui.tabs.FeedSteps;
import app.ui.tabs.HomeScreen;

@RunWith(RobolectricTestRunner.class)
public class FeedCommentAuthorTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void aCommentByAUserNotLoadedYetShowsTheName() throws Exception {
        long bob = app.server.createUser("Bob");
        long carol = app.server.createUser("Carol");
        long postId = FeedSteps.rootLong(app.server.callAs(bob, "posts.create", "text", "Looking for a hiking partner", "comments", 1));
        app.server.callAs(carol, "users.lookup", "id", postId, "name", "Count me in!");
        app.signUp("Alex");
        app.start();
        HomeScreen home = FeedSteps.openFeed(app);
        FeedSteps.tap(home.feedList, FeedSteps.positionOf(home.feedAdapter, "Looking for a hiking partner"));
        app.idle();
        FeedCommentScreen screen = (FeedCommentScreen) FeedSteps.top(app);
        app.idle();

        int row = screen.feedAdapter.items.size() - 1;
        ReviewView view = (ReviewView) screen.listView.getLayoutManager().findViewByPosition(row);
        assertEquals("Carol", view.nameLayout.getText().toString());
    }
}
