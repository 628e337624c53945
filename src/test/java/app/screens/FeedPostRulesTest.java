/*
 * Checks the editor refuses text that is too short and a pin without credit. A valid text is then
 * published with the pin left off.
 */
package app.screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tellaria.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.tabs.FeedSteps;
import app.ui.tabs.HomeScreen;

@RunWith(RobolectricTestRunner.class)
public class FeedPostRulesTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void tooShortTextAndPinningWithoutCreditAreRefused() throws Exception {
        long me = app.signUp("Alex");
        app.start();
        HomeScreen home = FeedSteps.openFeed(app);
        home.composeButton.performClick();
        app.idle();
        FeedPostScreen editor = (FeedPostScreen) FeedSteps.top(app);

        // Fewer than 12 characters: the publish button is dimmed and a tap on it sends nothing.
        editor.editorView.contentField.setText("Hi there");
        assertTrue(editor.submitButton.label.dimmed);
        editor.submitButton.label.performClick();
        app.idle();
        // "Hi there" has 8 characters, under the 12 needed, so nothing reaches the server.
        assertTrue(app.server.postsOf(me).isEmpty());

        // No pin credit and billing unavailable: the pin toggle goes back off.
        editor.pinOption.setChecked(true);
        app.idle();
        // The toggle is read after idle, since it is turned back off only after the app handles
        // the change.
        assertFalse(editor.pinOption.isChecked());

        editor.editorView.contentField.setText("Anyone up for a board game night?");
        editor.submitButton.label.performClick();
        app.idle();
        // "Anyone up for a board game night?" has 33 characters, so it is sent, without a pin tag
        // since the toggle is off.
        assertTrue(app.server.postsOf(me).contains("Anyone up for a board game night?"));
    }
}
