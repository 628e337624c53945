/*
 * Checks that a named place chosen in the deck filters, instead of the device location, keeps only
 * users near that place. The change button opens the place search, Paris is typed and picked, and
 * closing the screens reloads the deck.
 */
package app.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.tellaria.AppRule;

import app.screens.AddLocationScreen;
import app.screens.FiltersScreen;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class DeckPlaceFilterTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void aPlaceKeepsOnlyUsersNearIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        app.signUp("Xavi");
        // Ana's app was last in Paris, Bia's in Lyon
        long ana = app.server.createUser("Ana", 2), bia = app.server.createUser("Bia", 2);
        // The two positions differ by about 3.1° of latitude, some 340 km, so a radius around
        // Paris smaller than that splits them.
        app.server.callAs(ana, "likes.cards", "location", "{\"lat\":48.86,\"lng\":2.34}");
        app.server.callAs(bia, "likes.cards", "location", "{\"lat\":45.76,\"lng\":4.84}");
        ExploreScreen deck = Dating.openTab(app, app.start(), 1, ExploreScreen.class);

        FiltersScreen filters = Dating.openFilters(app, deck);
        filters.changeButton.performClick();
        app.idle();
        // The place screen is read from the rule's activity once the idle has let it open.
        AddLocationScreen places = (AddLocationScreen) app.controller.get().getCurrentFragment();
        // knowParis is called on the place screen before any text goes into its search bar.
        Dating.knowParis(places);
        places.searchBar.inputField.setText("Paris");
        app.idle();
        Dating.pick(app, places, "Paris, France");
        Dating.close(app, places, filters);
        assertEquals(Set.of(ana), Dating.cards(deck));
    }
}
