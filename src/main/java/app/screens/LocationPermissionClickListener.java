/*
 * Click handler on FiltersScreen that pushes AddLocationScreen when location permission is already
 * held. Otherwise it requests coarse and fine location under request code 1262 and opens no
 * screen.
 */
package app.screens;

import android.Manifest;
import android.view.View;

public final class LocationPermissionClickListener implements View.OnClickListener {
    public final FiltersScreen screen;

    @Override
    public final void onClick(View view) {
        final FiltersScreen activity = screen;

        if (activity.hasLocationPermission()) {
            activity.pushScreen(new AddLocationScreen());
            return;
        }

        activity.requestPermissionsCompat(1262, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public LocationPermissionClickListener(FiltersScreen screen) {
        this.screen = screen;
    }
}
