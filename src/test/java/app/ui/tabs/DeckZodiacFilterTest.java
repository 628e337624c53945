/*
 * Checks the zodiac filter of the deck. Four users are made with birth dates in different signs.
 * Two signs are ticked, then the same two are ticked again, which unticks them.
 */
package app.ui.tabs;

import static org.junit.Assert.assertEquals;

import java.time.Year;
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
public class DeckZodiacFilterTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void ariesAndTaurusKeepAnaAndBiaAndNoSignBringsEveryoneBack() throws Exception {
        app.signUp("Xavi");
        // By the usual sign dates, 5 April falls in Aries, 5 May in Taurus, 5 August in Leo and 5
        // December in Sagittarius. Only Ana and Bia match the ticked signs.
        long ana = bornOn("Ana", "05/04/"), bia = bornOn("Bia", "05/05/"), cleo = bornOn("Cleo", "05/08/"), dora = bornOn("Dora", "05/12/");
        ExploreScreen deck = Dating.openTab(app, app.start(), 1, ExploreScreen.class);

        tick(deck, "Aries", "Taurus");
        assertEquals(Set.of(ana, bia), Dating.cards(deck));

        // Ticking the same signs a second time clears them, and with no sign chosen all four cards
        // come back.
        tick(deck, "Aries", "Taurus");
        assertEquals(Set.of(ana, bia, cleo, dora), Dating.cards(deck));
    }

    /** A woman who saved a birth date (day/month/) that makes her about 25 in her profile. */
    private long bornOn(String name, String dayMonth) {
        long id = app.server.createUser(name, 2);
        // The year is 25 before the current one, so the age works out to 25 or 24, depending on
        // whether that day has passed this year.
        app.server.callAs(id, "profile.save", "birth_date", dayMonth + (Year.now().getValue() - 25));
        return id;
    }

    /** Taps the signs in the Zodiac list's picker of the deck's filters and goes back. */
    private void tick(ExploreScreen deck, String... signs) throws InterruptedException {
        FiltersScreen filters = Dating.openFilters(app, deck);
        BaseListScreen picker = Dating.change(app, filters.zodiacContainer);
        for (String sign : signs) Dating.pick(app, picker, sign);
        Dating.close(app, picker, filters);
    }
}
