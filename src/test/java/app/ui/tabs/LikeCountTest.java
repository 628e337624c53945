/*
 * Checks the like allowance. The user starts with 2 likes, and each like from the deck lowers both
 * the local count and the server's field. The third like opens the payment sheet without sending
 * anything. A direct server call for a third like is refused as well.
 */
package app.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.controller.PremiumController;
import app.tasks.BackgroundSync;
import app.tasks.ProfileSaveTask;

@RunWith(RobolectricTestRunner.class)
public class LikeCountTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void twoLikesSpendTwoAndTheThirdGoesToThePaymentSheet() throws Exception {
        long me = app.signUp("Alex");
        long[] others = {app.server.createUser("Anna", 2), app.server.createUser("Bea", 2), app.server.createUser("Cora", 2)};
        app.server.addPhoto(me);
        // The 2 in the fifth slot is the allowance the two likes below spend, as the sendLike
        // field reading 0 afterwards shows.
        app.server.setCounters(me, 0, 0, 0, 0, 2, 0);
        StartActivity activity = app.start();
        BackgroundSync.start();
        ProfileSaveTask.getInstance().setEnabled(true);
        ExploreScreen deck = Dating.openTab(app, activity, 1, ExploreScreen.class);

        Dating.deckButton(deck, 2).performClick();
        app.idle();
        // After one like the local count has dropped from 2 to 1.
        assertEquals(1, PremiumController.getInstance().getSendLikeCount());
        Dating.deckButton(deck, 2).performClick();
        app.idle();
        assertEquals(2, app.server.choicesOf(me).size());
        assertEquals("0", app.server.userField(me, "sendLike"));
        assertEquals(0, PremiumController.getInstance().getSendLikeCount());

        Dating.deckButton(deck, 2).performClick();
        app.idle();
        assertTrue(deck.outOfLikes);
        assertTrue(activity.paymentSheet.isShowing());
        // Still two choices, so the third tap sent nothing.
        assertEquals(2, app.server.choicesOf(me).size());

        // the server holds the count whatever the app sends
        try {
            app.server.callAs(me, "likes.choice", "id", others[2], "like", 1);
            // fail() throws an AssertionError, which the RuntimeException catch does not take, so
            // an accepted call fails the test.
            fail();
        } catch (RuntimeException refused) {
            assertEquals(2, app.server.choicesOf(me).size());
        }
    }
}
