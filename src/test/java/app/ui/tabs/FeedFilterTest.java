/*
 * Checks that the feed's filter sheet narrows posts by sex. Bob and Carol each post, and the
 * filter header row is tapped to open the sheet. One row of its list is clicked, and the post
 * texts are compared before and after.
 */
package app.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tellaria.AppRule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.adapters.FeedAdapter;
import app.chat.items.Post;

@RunWith(RobolectricTestRunner.class)
public class FeedFilterTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void theFilterSheetNarrowsTheFeedToTheChosenSex() throws Exception {
        long bob = app.server.createUser("Bob", 1);
        long carol = app.server.createUser("Carol", 2);
        app.server.callAs(bob, "posts.create", "text", "Looking for a hiking partner");
        app.server.callAs(carol, "posts.create", "text", "Who wants to go dancing?");
        app.signUp("Alex");
        app.start();
        HomeScreen home = FeedSteps.openFeed(app);
        // The list is expected newest first: Carol's post, created second, leads.
        assertEquals(Arrays.asList("Who wants to go dancing?", "Looking for a hiking partner"), texts(home));

        // The header row is looked up by identity among the adapter's items and tapped through the
        // list's own listener.
        FeedSteps.tap(home.feedList, home.feedAdapter.items.indexOf(FeedAdapter.filtersHeader));
        assertTrue(home.filterDialog.isShowing());
        home.filterDialog.list.getChildAt(3).performClick(); // "girls"
        app.idle();

        assertEquals(Collections.singletonList("Who wants to go dancing?"), texts(home));
    }

    /**
     * Collects getDisplayName of each post in adapter order. For these posts it yields the text
     * they were created with.
     */
    private static List<String> texts(HomeScreen home) {
        List<String> out = new java.util.ArrayList<>();
        for (Post post : FeedSteps.posts(home.feedAdapter)) out.add(post.getDisplayName());
        return out;
    }
}
