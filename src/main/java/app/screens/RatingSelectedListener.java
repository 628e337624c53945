/*
 * Stores the selected segment index of the filters screen's tab bar as the filter's maxCount,
 * marks the screen as changed, and saves the filters at once.
 */
package app.screens;

import app.crash.FilterManager;
import app.ui.cards.SegmentedTabBar;

public final class RatingSelectedListener implements SegmentedTabBar.SegmentSelectedListener {
    public final FiltersScreen screen;

    public RatingSelectedListener(FiltersScreen outer) {
        this.screen = outer;
    }

    @Override
    public final void onSegmentSelected(int selectedIndex) {
        this.screen.hasChanged = true;

        FilterManager fm = FilterManager.getInstance();

        fm.getFilters().maxCount = selectedIndex;

        fm.saveFilters();
    }
}
