/*
 * Checks that ticking German in the deck filters' language picker, and unticking English, leaves
 * only the user whose app reported German.
 */
package app.ui.tabs;

import static org.junit.Assert.assertEquals;

import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.tellaria.AppRule;

import app.screens.BaseListScreen;
import app.screens.FiltersScreen;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class DeckLanguageFilterTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void germanKeepsOnlyUsersWhoseAppIsInGerman() throws Exception {
        app.signUp("Xavi");
        long ana = app.server.createUser("Ana", 2), bia = app.server.createUser("Bia", 2), cleo = app.server.createUser("Cleo", 2);
        // Each of the three users reports an app language through the likes.cards call: de, es and
        // en.
        app.server.callAs(ana, "likes.cards", "my_lang", "de");
        app.server.callAs(bia, "likes.cards", "my_lang", "es");
        app.server.callAs(cleo, "likes.cards", "my_lang", "en");
        ExploreScreen deck = Dating.openTab(app, app.start(), 1, ExploreScreen.class);

        // German ticked, and the app's own English, ticked at first, unticked
        FiltersScreen filters = Dating.openFilters(app, deck);
        BaseListScreen picker = Dating.change(app, filters.languagesContainer);
        for (String language : new String[] {"German", "English"}) {
            // Typing the name narrows the picker's list, and the idle lets that settle before the
            // row is picked.
            picker.searchBar.inputField.setText(language);
            app.idle();
            Dating.pick(app, picker, language);
        }
        Dating.close(app, picker, filters);
        // Bia (es) and Cleo (en) are both dropped: Spanish was never ticked and English was
        // unticked.
        assertEquals(Set.of(ana), Dating.cards(deck));
    }
}
