package d.y0.postedit;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;

import app.moderation.Ui;
import app.ui.tabs.FeedSteps;
import app.ui.tabs.HomeScreen;

@RunWith(RobolectricTestRunner.class)
public class PostMenuRulesTest {
    @Rule
    public final AppRule app = new AppRule();

    /** A user who is no moderator gets no post menu when long-pressing a feed post. */
    @Test
    public void nonModeratorGetsNoPostMenu() throws Exception {
        long bob = app.server.createUser("Bob");
        app.server.callAs(bob, "posts.create", "text", "Looking for a hiking partner");
        Ui.moderator(app, -1);
        HomeScreen home = FeedSteps.openFeed(app);
        int position = FeedSteps.positionOf(home.feedAdapter, "Looking for a hiking partner");
        assertTrue(position >= 0);

        // The feed list takes no long press at all from a user who is no moderator.
        assertNull(home.feedList.onItemLongClickListener);
        assertNull(Ui.dialog());
    }
}
