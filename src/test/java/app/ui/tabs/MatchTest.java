package app.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.tasks.ProfileSaveTask;
import app.tasks.BackgroundSync;

@RunWith(RobolectricTestRunner.class)
public class MatchTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void aPaidLikeOfSomeoneWhoLikedMeMakesAMatchChat() throws Exception {
        long me = app.signUp("Alex");
        long bob = app.server.createUser("Bobby", 2);
        app.server.addPhoto(bob);
        app.server.setCounters(bob, 0, 0, 0, 0, 1, 0);
        app.server.callAs(bob, "likes.choice", "id", me, "like", 1);
        app.server.addPhoto(me);
        app.server.setCounters(me, 0, 0, 0, 0, 5, 0);
        StartActivity activity = app.start();
        // the session sync and the own profile (as the edit screen loads it) bring both in
        BackgroundSync.start();
        ProfileSaveTask.getInstance().setEnabled(true);
        ExploreScreen deck = Dating.openTab(app, activity, 1, ExploreScreen.class);

        Dating.deckButton(deck, 2).performClick();
        app.idle();
        assertEquals(Collections.singletonList(bob + ":like"), app.server.choicesOf(me));
        assertFalse(app.server.messages(me, bob).isEmpty());
        assertFalse(app.shows("Bobby · 25 years"));
    }
}
