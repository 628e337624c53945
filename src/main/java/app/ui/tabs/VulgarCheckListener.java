/*
 * Stores the checkbox state under the "vulgar" preference, then schedules a search refresh through
 * the same controller the sex selector uses.
 */
package app.ui.tabs;

import android.widget.CompoundButton;

import app.controller.SearchController;

public final class VulgarCheckListener implements CompoundButton.OnCheckedChangeListener {

    public static final VulgarCheckListener INSTANCE = new VulgarCheckListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SearchController controller = SearchController.getInstance();
        controller.prefs.prefs.edit().putBoolean("vulgar", isChecked).apply();
        controller.scheduleRefresh();
    }
}
