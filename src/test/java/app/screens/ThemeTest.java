/*
 * Checks that tapping a theme on the appearance screen selects it, stores its index and applies
 * its colors. The test makes sure the tapped theme differs from the current one.
 */
package app.screens;

import static org.junit.Assert.*;

import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;

import app.controller.ThemeManager;
import app.ui.cards.TappableRecyclerView;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void choosingAThemeAppliesAndKeepsIt() throws Exception {
        Own.start(app);
        StyleScreen screen = (StyleScreen) Own.open(app, "Appearance");
        // Only the recycler bound to the screen's own adapter is taken, so any other list on the
        // screen is skipped.
        TappableRecyclerView list = Own.view(screen.contentView, TappableRecyclerView.class, v -> v.getAdapter() == screen.adapter);
        // The first shown theme other than the current one.
        View item = list.getChildAt(0);
        // If the first shown row is already the selected theme, the second shown row is used, so
        // the tap always changes the selection.
        if (list.getChildAdapterPosition(item) == ThemeManager.selectedIndex) item = list.getChildAt(1);
        int chosen = list.getChildAdapterPosition(item);
        // The list's click listener is called directly with the row and its adapter position
        // instead of sending a touch.
        list.onItemClickListener.onItemClick(item, chosen);
        app.idle();
        ThemeManager theme = ThemeManager.getInstance();
        assertEquals(chosen, ThemeManager.selectedIndex);
        // The index is stored under "index"; the default -1 makes a missing key fail the check.
        assertEquals(chosen, theme.prefs.prefs.getInt("index", -1));
        // The surface and accent colors must come from the chosen theme's first and second values.
        assertEquals(ThemeManager.getThemeAt(chosen).firstValue, theme.surface);
        assertEquals(ThemeManager.getThemeAt(chosen).secondValue, theme.accent);
    }
}
