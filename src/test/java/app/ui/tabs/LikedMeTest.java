/*
 * Checks the liked-me tab. Bobby likes the signed-in user through the server, and the tab lists
 * him. A tap on his grid cell opens his profile. A like from the profile's footer then sends a
 * like and removes him from the tab's list.
 */
package app.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.screens.ProfileScreen;
import app.ui.cards.ProfileActionBar;
import app.ui.cards.TappableRecyclerView;

@RunWith(RobolectricTestRunner.class)
public class LikedMeTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void theLikedMeTabListsWhoLikedMeAndALikeFromTheirProfileRemovesThem() throws Exception {
        long me = app.signUp("Alex");
        long bob = app.server.createUser("Bobby");
        // Both users get a photo and an allowance of one like, so each side can send the one like
        // this test needs.
        app.server.addPhoto(me);
        app.server.setCounters(me, 0, 0, 0, 0, 1, 0);
        app.server.addPhoto(bob);
        app.server.setCounters(bob, 0, 0, 0, 0, 1, 0);
        app.server.callAs(bob, "likes.choice", "id", me, "like", 1);
        StartActivity activity = app.start();
        // the liked-me tab is the default one
        NotificationsScreen tab = Dating.openTab(app, activity, 4, NotificationsScreen.class);
        // Bobby's like must make him the one and only listing.
        assertEquals(1, tab.likedAdapter.listings.size());
        assertEquals(bob, tab.likedAdapter.listings.get(0).getId());

        TappableRecyclerView grid = Dating.find(tab.w(), TappableRecyclerView.class);
        // The cell is clicked through the grid's listener with its first child at position 0,
        // Bobby being the only listing.
        grid.onItemClickListener.onItemClick(grid.getChildAt(0), 0);
        app.idle();
        assertTrue(activity.getCurrentFragment() instanceof ProfileScreen);
        ProfileScreen profile = (ProfileScreen) activity.getCurrentFragment();
        // checkedAt on the opened profile must give Bobby's id.
        assertEquals(bob, profile.profile.checkedAt());

        // a like from the profile's footer: sent, and the person leaves the grid
        ProfileActionBar footer = Dating.find(profile.w(), ProfileActionBar.class);
        ((ViewGroup) footer.getChildAt(0)).getChildAt(2).performClick();
        // After the idle the server holds exactly one choice, a like on Bobby. The tab's adapter
        // is empty without the tab being reopened.
        app.idle();
        assertEquals(Collections.singletonList(bob + ":like"), app.server.choicesOf(me));
        assertEquals(0, tab.likedAdapter.listings.size());
    }
}
