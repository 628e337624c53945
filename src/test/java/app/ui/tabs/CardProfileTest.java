package app.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.screens.ProfileScreen;
import app.ui.cards.ProfileCardView;

@RunWith(RobolectricTestRunner.class)
public class CardProfileTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void tappingTheTopCardsInfoOpensTheProfile() throws Exception {
        app.signUp("Alex");
        long bob = app.server.createUser("Bobby", 2);
        app.server.addPhoto(bob);
        StartActivity activity = app.start();
        ExploreScreen deck = Dating.openTab(app, activity, 1, ExploreScreen.class);
        ProfileCardView top = deck.deck.topIsFirst ? deck.deck.cardViews[1] : deck.deck.cardViews[0];
        top.infoRow.performClick();
        app.idle();
        assertTrue(activity.getCurrentFragment() instanceof ProfileScreen);
        assertEquals(bob, ((ProfileScreen) activity.getCurrentFragment()).profile.checkedAt());
    }
}
