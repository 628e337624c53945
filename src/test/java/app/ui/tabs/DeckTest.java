/*
 * Checks that the deck shows another user's card, and that the button at index 0 sends a nope to
 * the server and removes the card.
 */
package app.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class DeckTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void theDeckShowsOtherUsersAndNopeIsSentToTheServer() throws Exception {
        long me = app.signUp("Alex");
        long bob = app.server.createUser("Bobby", 2);
        // The age 21 set here is what the card's caption must show.
        app.server.setSexAge(bob, 2, 21);
        StartActivity activity = app.start();
        ExploreScreen deck = Dating.openTab(app, activity, 1, ExploreScreen.class);
        assertTrue(app.shows("Bobby · 21 years"));

        Dating.deckButton(deck, 0).performClick();
        app.idle();
        // choicesOf reports each choice as the target id, a colon and the choice, so a single nope
        // on Bobby reads bob + ":nope".
        assertEquals(Collections.singletonList(bob + ":nope"), app.server.choicesOf(me));
        assertFalse(app.shows("Bobby · 21 years"));
    }
}
