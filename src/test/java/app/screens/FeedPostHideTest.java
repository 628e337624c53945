/*
 * Checks that the author can hide a post that moderation has published, using the hide action in
 * the editor. The post then disappears from the server's list and a confirmation text is shown.
 */
package app.screens;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.tellaria.AppRule;
import com.tellaria.R;
import com.tellaria.StartActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.tabs.FeedSteps;
import app.ui.tabs.HomeScreen;

@RunWith(RobolectricTestRunner.class)
public class FeedPostHideTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void aPublishedPostCanBeHiddenFromTheEditor() throws Exception {
        long me = app.signUp("Alex");
        long postId = FeedSteps.rootLong(app.server.callAs(me, "posts.create", "text", "Coffee this weekend, anyone?"));
        long moderator = app.server.createUser("Mod");
        // A moderator's rating publishes the post, as the published check below confirms before
        // the hide step.
        app.server.makeModerator(moderator, 1);
        app.server.callAs(moderator, "admin.rate", "owner_id", postId, "rating", 2);
        StartActivity activity = app.start();
        HomeScreen home = FeedSteps.openFeed(app);
        assertTrue(app.shows(activity.getString(R.string.published)));

        FeedSteps.tap(home.feedList, FeedSteps.positionOf(home.feedAdapter, "Coffee this weekend, anyone?"));
        app.idle();
        FeedPostScreen editor = (FeedPostScreen) FeedSteps.top(app);
        // The hide action is found by its text anywhere under the editor's root view.
        TextView hide = FeedSteps.withText(editor.w(), activity.getString(R.string.hide_post));
        hide.performClick();
        app.idle();

        // The server no longer lists the post, and the you_hide_post text is shown.
        assertTrue(app.server.postsOf(me).isEmpty());
        assertTrue(app.shows(activity.getString(R.string.you_hide_post)));
    }
}
