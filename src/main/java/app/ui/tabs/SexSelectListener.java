/*
 * Saves the chosen segment index under the "sex" preference, then asks the search controller to
 * schedule a refresh.
 */
package app.ui.tabs;

import app.ui.cards.SegmentedTabBar;
import app.controller.SearchController;

public final class SexSelectListener implements SegmentedTabBar.SegmentSelectedListener {

    public static final SexSelectListener INSTANCE = new SexSelectListener();

    @Override
    public final void onSegmentSelected(int index) {
        SearchController controller = SearchController.getInstance();
        // SharedPreferences.apply writes to disk asynchronously but updates the in-memory value at
        // once, so the refresh already sees the new index.
        controller.prefs.prefs.edit().putInt("sex", index).apply();
        controller.scheduleRefresh();
    }
}
