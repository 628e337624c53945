/*
 * Drives the deck tab of the app under Robolectric against the test server. One test picks a sex
 * segment in the filters and checks which user cards are shown. The other taps the age slider away
 * from both thumbs, then checks that a left swipe on the tab pager still moves to the next page.
 * Both use the helpers below, which open the filter screen, find views by type and label, and
 * replay touch sequences through the activity.
 */
package app.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.tellaria.AppRule;
import com.tellaria.R;
import com.tellaria.StartActivity;

import app.core.AppUtils;
import app.screens.FiltersScreen;
import app.ui.cards.RangeSliderView;
import app.ui.cards.SegmentedTabBar;

@RunWith(RobolectricTestRunner.class)
public class DeckFilterTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void choosingASexInTheFiltersReloadsTheDeckWithThatSexOnly() throws Exception {
        app.signUp("Alex");
        app.server.createUser("Bobby", 1);
        // Bobby is made with the value 1 and Carla with 2. The first half below expects Bobby
        // under the mans segment and Carla under the girls one.
        long carla = app.server.createUser("Carla", 2);
        // the filters open on the own age (25) plus or minus two
        app.server.setSexAge(carla, 2, 26);
        StartActivity activity = app.start();
        ExploreScreen deck = Dating.openTab(app, activity, 1, ExploreScreen.class);

        choose(app, activity, deck, R.string.mans);
        assertTrue(app.shows("Bobby · 25 years"));
        assertFalse(app.shows("Carla · 26 years"));

        // The second choice replaces the first rather than adding to it, which is why Bobby must
        // disappear again.
        choose(app, activity, deck, R.string.girls);
        assertTrue(app.shows("Carla · 26 years"));
        assertFalse(app.shows("Bobby · 25 years"));
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    public void aTapOnTheAgeSliderBesideItsThumbsLeavesTheTabsSwipeable() throws Exception {
        app.signUp("Alex");
        StartActivity activity = app.start();
        ExploreScreen deck = Dating.openTab(app, activity, 1, ExploreScreen.class);
        FiltersScreen filters = Dating.openFilters(app, deck);
        // the ages 23 to 27 sit at the left end; the middle of the track is beside both thumbs
        View ages = Dating.find(filters.w(), RangeSliderView.class);
        int[] at = new int[2];
        ages.getLocationInWindow(at);
        // The start and end x are equal, so the gesture is a press, ten moves in place at the
        // track's centre, and a lift.
        swipe(activity, at[0] + ages.getWidth() / 2f, at[0] + ages.getWidth() / 2f, at[1] + ages.getHeight() / 2f);
        filters.navigateBack();
        app.idle();

        // a swipe to the left on the feed tab goes on to the next tab
        MainFragment main = (MainFragment) activity.mainFragment;
        Dating.openTab(app, activity, 0, Object.class);
        main.viewPager.getLocationInWindow(at);
        int width = main.viewPager.getWidth();
        // The drag runs from 80% to 20% of the pager's width. On a 360dp-wide pager that is a
        // leftward drag of 216dp.
        swipe(activity, at[0] + width * 0.8f, at[0] + width * 0.2f, at[1] + main.viewPager.getHeight() / 2f);
        app.idle();
        // Index 1 is the page after the feed page at index 0.
        assertEquals(1, main.viewPager.getCurrentItem());
    }

    /** A finger put down at x, y, moved to toX in a few steps and lifted. */
    private static void swipe(StartActivity activity, float x, float toX, float y) {
        // Every event carries the down time as its gesture start. Moves come every 10 ms, and the
        // lift comes at 110 ms, 10 ms after the last move.
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Move i sits i tenths of the way along. For x = 288 and toX = 72, move 1 is at 266.4
            // and move 10 lands on 72, where the lift happens.
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x + (toX - x) * i / 10, y, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** Opens the filters from the deck, taps the sex segment titled title and goes back. */
    private static void choose(AppRule app, StartActivity activity, ExploreScreen deck, int title) throws Exception {
        Dating.deckButton(deck, 1).performClick();
        app.idle();
        FiltersScreen filters = (FiltersScreen) activity.getCurrentFragment();
        SegmentedTabBar sex = Dating.find(filters.w(), SegmentedTabBar.class);
        // The segment labels are compared with the capitalized form of the string resource.
        segment(sex, AppUtils.capitalize(activity.getString(title))).performClick();
        filters.navigateBack();
        app.idle();
    }

    private static View segment(ViewGroup bar, String text) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Each child is cast to TextView, so a child of another type fails with a
            // ClassCastException. If no label matches, an AssertionError carrying the text is
            // thrown.
            if (text.contentEquals(((TextView) bar.getChildAt(i)).getText())) return bar.getChildAt(i);
        }
        throw new AssertionError(text);
    }
}
