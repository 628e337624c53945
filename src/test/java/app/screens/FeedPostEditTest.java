/*
 * Checks that tapping the user's own post opens the editor holding that post, and that saving
 * replaces the post's text on the server and in the feed.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
public class FeedPostEditTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void tappingTheOwnPostOpensTheEditorAndSavingRewritesIt() throws Exception {
        long me = app.signUp("Alex");
        app.server.callAs(me, "posts.create", "text", "Coffee this weekend, anyone?");
        app.start();
        HomeScreen home = FeedSteps.openFeed(app);

        FeedSteps.tap(home.feedList, FeedSteps.positionOf(home.feedAdapter, "Coffee this weekend, anyone?"));
        app.idle();
        FeedPostScreen editor = (FeedPostScreen) FeedSteps.top(app);
        // A non-null post means the editor opened on the existing post, not as a new one.
        assertNotNull(editor.post);
        assertEquals("Coffee this weekend, anyone?", editor.editorView.getText());
        editor.editorView.contentField.setText("Tea this weekend, anyone at all?");
        editor.submitButton.label.performClick();
        app.idle();

        // The server holds a single post with the new text, so the save rewrote the post instead
        // of adding another.
        assertEquals(Collections.singletonList("Tea this weekend, anyone at all?"), app.server.postsOf(me));
        assertTrue(FeedSteps.positionOf(home.feedAdapter, "Tea this weekend, anyone at all?") >= 0);
    }
}
