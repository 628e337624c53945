package app.ui.tabs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;
import com.tellaria.R;
import com.tellaria.StartActivity;

import app.core.AppUtils;
import app.screens.FiltersScreen;
import app.ui.cards.SegmentedTabBar;

@RunWith(RobolectricTestRunner.class)
public class DeckFilterTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void choosingASexInTheFiltersReloadsTheDeckWithThatSexOnly() throws Exception {
        app.signUp("Alex");
        app.server.createUser("Bobby", 1);
        long carla = app.server.createUser("Carla", 2);
        // the filters open on the own age (25) plus or minus two
        app.server.setSexAge(carla, 2, 26);
        StartActivity activity = app.start();
        ExploreScreen deck = Dating.openTab(app, activity, 1, ExploreScreen.class);

        choose(app, activity, deck, R.string.mans);
        assertTrue(app.shows("Bobby · 25 years"));
        assertFalse(app.shows("Carla · 26 years"));

        choose(app, activity, deck, R.string.girls);
        assertTrue(app.shows("Carla · 26 years"));
        assertFalse(app.shows("Bobby · 25 years"));
    }

    /** Opens the filters from the deck, taps the sex segment titled title and goes back. */
    private static void choose(AppRule app, StartActivity activity, ExploreScreen deck, int title) throws Exception {
        Dating.deckButton(deck, 1).performClick();
        app.idle();
        FiltersScreen filters = (FiltersScreen) activity.getCurrentFragment();
        SegmentedTabBar sex = Dating.find(filters.w(), SegmentedTabBar.class);
        segment(sex, AppUtils.capitalize(activity.getString(title))).performClick();
        filters.navigateBack();
        app.idle();
    }

    private static View segment(ViewGroup bar, String text) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (text.contentEquals(((TextView) bar.getChildAt(i)).getText())) return bar.getChildAt(i);
        }
        throw new AssertionError(text);
    }
}
