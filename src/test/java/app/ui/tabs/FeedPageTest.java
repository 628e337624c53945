/*
 * Checks feed paging. 25 posts and one pinned post exist, and the list is scrolled until the
 * oldest post appears. The shown list must then equal the expected one exactly, so a page added
 * twice, or one missing, fails the test.
 */
package app.ui.tabs;

import static org.junit.Assert.assertEquals;

import com.tellaria.AppRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.chat.items.Post;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class FeedPageTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void scrollingToTheEndAddsTheNextPageOnce() throws Exception {
        List<String> expected = new ArrayList<>();
        for (int k = 1; k <= 25; k++) {
            long author = app.server.createUser("User " + k);
            app.server.callAs(author, "posts.create", "text", "Post " + k, "owner_id", 1000 + k, "comments", 1);
            // Inserting at the front builds the expected order newest first: Post 25 down to Post
            // 1.
            expected.add(0, "Post " + k);
            if (k == 6) { // Bob's pinned post ends the first page, below the row the next page follows
                long bob = app.server.createUser("Bob");
                app.server.setCounters(bob, 1, 0, 0, 0, 0, 0);
                app.server.callAs(bob, "posts.create", "text", "Bob's pinned post", "owner_id", 2000, "pinned", 1);
            }
        }
        // The pinned post is expected above all 25, giving 26 entries in all.
        expected.add(0, "Bob's pinned post");
        app.signUp("Alex");
        app.start();
        HomeScreen home = FeedSteps.openFeed(app);

        // At most 20 scrolls of 2000 px each, stopping as soon as Post 1 is in the adapter. The
        // idle after each scroll lets the next page load.
        for (int k = 0; k < 20 && FeedSteps.positionOf(home.feedAdapter, "Post 1") < 0; k++) {
            home.feedList.scrollBy(0, 2000);
            app.idle();
        }

        List<String> shown = new ArrayList<>();
        for (Post post : FeedSteps.posts(home.feedAdapter)) shown.add(post.getDisplayName());
        assertEquals(expected, shown);
    }
}
