/*
 * Checks that opening the feed tab shows a post made by another user, with that user as author,
 * bound to a laid-out PostView row.
 */
package app.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tellaria.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.header.PostView;

@RunWith(RobolectricTestRunner.class)
public class FeedLoadTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void feedTabShowsThePostsOfOthers() throws Exception {
        long bob = app.server.createUser("Bob");
        app.server.callAs(bob, "posts.create", "text", "Looking for a hiking partner", "comments", 1);
        app.signUp("Alex");
        app.start();

        HomeScreen home = FeedSteps.openFeed(app);

        int position = FeedSteps.positionOf(home.feedAdapter, "Looking for a hiking partner");
        assertTrue(position >= 0);
        // Bob's post is the only one made, so it must be the first post in the adapter.
        assertEquals(bob, FeedSteps.posts(home.feedAdapter).get(0).getAuthorId());
        // findViewByPosition gives null for a row that is not laid out, so this relies on the post
        // being on screen once the feed opens.
        PostView row = (PostView) home.feedList.getLayoutManager().findViewByPosition(position);
        assertEquals("Looking for a hiking partner", row.post.getDisplayName());
    }
}
