/*
 * Checks that publishing from the compose button stores the post on the server, adds it to the
 * feed and marks it as waiting for moderation.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tellaria.AppRule;
import com.tellaria.R;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.tabs.FeedSteps;
import app.ui.tabs.HomeScreen;

@RunWith(RobolectricTestRunner.class)
public class FeedPostCreateTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void composeButtonPublishesAPostThatWaitsForModeration() throws Exception {
        long me = app.signUp("Alex");
        app.start();
        HomeScreen home = FeedSteps.openFeed(app);

        home.composeButton.performClick();
        app.idle();
        FeedPostScreen editor = (FeedPostScreen) FeedSteps.top(app);
        editor.editorView.contentField.setText("Anyone up for a board game night?");
        // Turning comments on makes the server store " #comments" after the text.
        editor.commentOption.setChecked(true);
        editor.submitButton.label.performClick();
        app.idle();

        assertEquals(Collections.singletonList("Anyone up for a board game night? #comments"), app.server.postsOf(me));
        // A position of 0 or more means the new post is in the feed's adapter.
        assertTrue(FeedSteps.positionOf(home.feedAdapter, "Anyone up for a board game night?") >= 0);
        // The on_moderation status text must be shown on screen.
        assertTrue(app.shows(app.controller.get().getString(R.string.on_moderation)));
    }
}
