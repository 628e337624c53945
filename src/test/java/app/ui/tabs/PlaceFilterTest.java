/*
 * Checks that a place picked in the filters' location search is not doubled. After Paris is
 * chosen, a new search finds it again with its tick. Leaving and reopening the location screen
 * still leaves one row in the filters and one place in FilterManager. The search helper turns the
 * result list into strings, with a ticked row ending in " ✓", so each step compares whole lists.
 */
package app.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.crash.FilterManager;
import app.header.SelectableItemView;
import app.screens.AddLocationScreen;
import app.screens.FiltersScreen;
import app.ui.cards.SearchBar;
import app.ui.cards.TappableRecyclerView;

@RunWith(RobolectricTestRunner.class)
public class PlaceFilterTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void aPlaceFoundAgainShowsTickedAndIsListedOnce() throws Exception {
        // Both location permissions are granted before the app starts, so every step runs with
        // them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION");
        app.signUp("Alex");
        StartActivity activity = app.start();
        ExploreScreen deck = Dating.openTab(app, activity, 1, ExploreScreen.class);
        // Deck button 1 opens the filters, which then become the current fragment.
        Dating.deckButton(deck, 1).performClick();
        app.idle();
        FiltersScreen filters = (FiltersScreen) activity.getCurrentFragment();

        AddLocationScreen places = change(filters, activity);
        // Paris must be known before searching, since the search below expects exactly one row for
        // it.
        Dating.knowParis(places);
        assertEquals(Collections.singletonList("Paris, France"), search(places, "Paris"));
        // Taps the first and only result row, choosing Paris.
        FeedSteps.tap(Dating.find(places.w(), TappableRecyclerView.class), 0);
        app.idle();
        // A second search finds Paris again: it shows ticked.
        assertEquals(Collections.singletonList("Paris, France ✓"), search(places, "Paris, France"));
        places.navigateBack();
        app.idle();
        // After returning, the chosen place yields exactly one row in the filters.
        assertEquals(1, filters.locationsContainer.getChildCount());

        // Reopened, the chosen Paris and the Paris found again are one row.
        places = change(filters, activity);
        assertEquals(Collections.singletonList("Paris, France ✓"), search(places, "Paris"));
        places.navigateBack();
        app.idle();
        // Exactly one place is held, so the re-found Paris was not added as a second entry.
        assertEquals(1, FilterManager.getInstance().getPlaces().size());
    }

    /**
     * Opens the location screen through the filters' change button and returns it as the current
     * fragment; the filters screen must be showing.
     */
    private AddLocationScreen change(FiltersScreen filters, StartActivity activity) throws InterruptedException {
        filters.changeButton.performClick();
        app.idle();
        return (AddLocationScreen) activity.getCurrentFragment();
    }

    /** Types query into the search bar and answers the rows listed, a ticked one marked " ✓". */
    private List<String> search(AddLocationScreen places, String query) throws InterruptedException {
        Dating.find(places.w(), SearchBar.class).inputField.setText(query);
        app.idle();
        TappableRecyclerView list = Dating.find(places.w(), TappableRecyclerView.class);
        List<String> rows = new ArrayList<>();
        // Only rows the list currently holds as child views are read, so rows not laid out are
        // missing from the answer.
        for (int i = 0; i < list.getChildCount(); i++) {
            SelectableItemView row = (SelectableItemView) list.getChildAt(i);
            rows.add(row.titleText.getText() + (row.checkIcon.getVisibility() == View.VISIBLE ? " ✓" : ""));
        }
        return rows;
    }
}
