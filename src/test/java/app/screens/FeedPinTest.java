/*
 * Checks that with one pin credit, a new post can be published pinned: the pin toggle stays on,
 * the server stores the post with a pin tag, and the reloaded feed reports the post's state.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tellaria.AppRule;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.controller.PremiumController;
import app.tasks.BackgroundSync;
import app.ui.tabs.FeedSteps;
import app.ui.tabs.HomeScreen;

@RunWith(RobolectricTestRunner.class)
public class FeedPinTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void aPinCreditLetsThePostBePinned() throws Exception {
        long me = app.signUp("Alex");
        app.server.setCounters(me, 1, 0, 0, 0, 0, 0);
        BackgroundSync.start(); // the session sync that brings the counters in
        app.start();
        // Confirms the credit arrived from the server before the editor is opened, since the
        // toggle depends on it.
        assertEquals(1, PremiumController.getInstance().getPinPostCount());
        HomeScreen home = FeedSteps.openFeed(app);
        home.composeButton.performClick();
        app.idle();
        FeedPostScreen editor = (FeedPostScreen) FeedSteps.top(app);

        editor.editorView.contentField.setText("Anyone up for a board game night?");
        // With a credit, checking the toggle sticks; without one, it is turned back off.
        editor.pinOption.setChecked(true);
        assertTrue(editor.pinOption.isChecked());
        editor.submitButton.label.performClick();
        app.idle();

        // The server keeps the text with " #pinned" appended.
        assertEquals(Collections.singletonList("Anyone up for a board game night? #pinned"), app.server.postsOf(me));
        home.onLeave(); // pulling the feed again, as leaving the tab does
        app.idle();
        // After the reload, the first feed entry must report isHidden.
        assertTrue(FeedSteps.posts(home.feedAdapter).get(0).isHidden());
    }
}
