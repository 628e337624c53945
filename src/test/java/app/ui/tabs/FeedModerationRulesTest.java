/*
 * Checks how moderation ratings shape the feed. A moderator rates three posts, one of them the
 * signed-in user's own. The feed is then read for which posts remain and whether the refusal
 * notice shows.
 */
package app.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tellaria.AppRule;
import com.tellaria.R;
import com.tellaria.StartActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.chat.items.Post;

@RunWith(RobolectricTestRunner.class)
public class FeedModerationRulesTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void rejectedPostsShowTheirStateToTheAuthorOnlyAndApprovedOnesStay() throws Exception {
        long moderator = app.server.createUser("Mod");
        app.server.makeModerator(moderator, 1);
        long bob = app.server.createUser("Bob");
        long carol = app.server.createUser("Carol");
        // rootLong reads the new post's id out of the server's binary answer, for use as owner_id
        // in the ratings below.
        long bobPost = FeedSteps.rootLong(app.server.callAs(bob, "posts.create", "text", "Buy cheap followers here"));
        long carolPost = FeedSteps.rootLong(app.server.callAs(carol, "posts.create", "text", "Who wants to go dancing?"));
        long me = app.signUp("Alex");
        long myPost = FeedSteps.rootLong(app.server.callAs(me, "posts.create", "text", "Selling my old bike, cheap"));
        // Rating 1 goes to Bob's post and to the user's own post, and 2 to Carol's. The assertions
        // tie 1 to removal for others' posts and to a marked entry for the author.
        app.server.callAs(moderator, "admin.rate", "owner_id", bobPost, "rating", 1);
        app.server.callAs(moderator, "admin.rate", "owner_id", carolPost, "rating", 2);
        app.server.callAs(moderator, "admin.rate", "owner_id", myPost, "rating", 1);
        StartActivity activity = app.start();

        HomeScreen home = FeedSteps.openFeed(app);

        List<String> texts = new java.util.ArrayList<>();
        for (Post post : FeedSteps.posts(home.feedAdapter)) texts.add(post.getDisplayName());
        // The own rejected post stays with the author, marked; another's rejected post is gone.
        assertEquals(Arrays.asList("Selling my old bike, cheap", "Who wants to go dancing?"), texts);
        // The refusal string must be visible somewhere on screen.
        assertTrue(app.shows(activity.getString(R.string.refusal_to_publish)));
    }
}
