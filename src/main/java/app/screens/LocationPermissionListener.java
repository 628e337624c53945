/*
 * Reacts to the filters screen's location checkbox. Checking it without location permission
 * requests both location permissions and unchecks the box. Any other change marks the screen
 * changed, saves the new filtered flag, and updates the box's text color and the radius row's
 * opacity.
 */
package app.screens;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

import app.controller.ThemeManager;
import app.crash.FilterManager;

public final class LocationPermissionListener implements CompoundButton.OnCheckedChangeListener {
    public final FiltersScreen screen;

    public LocationPermissionListener(FiltersScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        FiltersScreen outerThis = this.screen;

        if (isChecked && !outerThis.hasLocationPermission()) {
            outerThis.requestPermissionsCompat(1261, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
            // Unchecking here keeps the saved filter off until permission has been granted.
            outerThis.locationCheckBox.setChecked(false);
        } else {
            outerThis.hasChanged = true;

            FilterManager fm = FilterManager.getInstance();

            fm.getFilters().filtered = isChecked;

            fm.saveFilters();

            int color = isChecked ? ThemeManager.getInstance().surface : ThemeManager.getInstance().primaryColor;
            outerThis.locationCheckBox.setTextColor(color);

            LinearLayout radiusContainer = outerThis.radiusContainer;
            if (radiusContainer != null) {
                // The row is at full opacity while any filter is active and at half opacity
                // otherwise.
                float value = FilterManager.getInstance().isFilterActive() ? 1f : 0.5f;
                radiusContainer.setAlpha(value);
            }
        }
    }
}
