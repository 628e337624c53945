/*
 * Checks the two gates in front of a like from the deck. Without photos of one's own, the like
 * button shows a toast and opens the profile editor. With a photo but no likes left, it marks the
 * deck out of likes and opens the payment sheet with its warning. In neither case does the server
 * record a choice.
 */
package app.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.tellaria.AppRule;
import com.tellaria.R;
import com.tellaria.StartActivity;

import app.screens.EditProfileScreen;
import app.tasks.ProfileSaveTask;

@RunWith(RobolectricTestRunner.class)
public class DeckLikeRulesTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void aLikeNeedsOwnPhotosAndALikeLeftElseNothingIsSent() throws Exception {
        long me = app.signUp("Alex");
        app.server.createUser("Bobby", 2);
        StartActivity activity = app.start();
        ExploreScreen deck = Dating.openTab(app, activity, 1, ExploreScreen.class);

        // no photos of one's own: the edit screen opens with a hint, the card stays
        Dating.deckButton(deck, 2).performClick();
        app.idle();
        assertEquals(activity.getString(R.string.need_add_photos), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getCurrentFragment() instanceof EditProfileScreen);
        activity.getCurrentFragment().navigateBack();
        app.idle();

        // photos but no likes left (unpaid): the paywall opens, billing answers unpaid
        app.server.addPhoto(me);
        // The save task is switched on and run to idle after the photo is added, before the second
        // like is tried.
        ProfileSaveTask.getInstance().setEnabled(true);
        app.idle();
        Dating.deckButton(deck, 2).performClick();
        app.idle();
        assertTrue(deck.outOfLikes);
        assertTrue(activity.paymentSheet.isShowing());
        assertTrue(activity.paymentSheet.warningText.isShown());

        // The empty list covers both attempts, and Bobby's card is still on screen afterwards.
        assertEquals(Collections.emptyList(), app.server.choicesOf(me));
        assertTrue(app.shows("Bobby · 25 years"));
    }
}
