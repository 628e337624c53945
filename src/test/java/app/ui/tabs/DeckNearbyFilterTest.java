/*
 * Checks the current-location filter of the deck. The device's last GPS fix is set, and two users
 * report positions due north of it. After the location box is ticked and the radius slider tapped,
 * only the nearer user is left.
 */
package app.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.screens.FiltersScreen;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class DeckNearbyFilterTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void currentLocationWithARadiusKeepsOnlyUsersWithinIt() throws Exception {
        // Both location permissions are granted on the application before sign-up, start, or any
        // read of the fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.8566);
        here.setLongitude(2.3522);
        here.setTime(System.currentTimeMillis());
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        app.signUp("Xavi");
        // Ana's app was last about 8 km north, Bia's about 15 km
        long ana = app.server.createUser("Ana", 2), bia = app.server.createUser("Bia", 2);
        // One degree of latitude is about 111 km, and the longitude matches the fix. Ana is 48.93
        // − 48.8566 ≈ 0.073°, about 8 km away; Bia is 48.99 − 48.8566 ≈ 0.133°, about 15 km away.
        app.server.callAs(ana, "likes.cards", "location", "{\"lat\":48.93,\"lng\":2.35}");
        app.server.callAs(bia, "likes.cards", "location", "{\"lat\":48.99,\"lng\":2.35}");
        StartActivity activity = app.start();
        ExploreScreen deck = Dating.openTab(app, activity, 1, ExploreScreen.class);

        FiltersScreen filters = Dating.openFilters(app, deck);
        filters.locationCheckBox.performClick();
        // a tap a quarter along the radius slider: 10 km
        int[] at = new int[2];
        filters.radiusSlider.getLocationInWindow(at);
        float x = at[0] + filters.radiusSlider.getWidth() / 4f, y = at[1] + filters.radiusSlider.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap rather than a drag, so the
        // slider jumps to that spot.
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        filters.navigateBack();
        app.idle();
        // With a 10 km radius, Ana at about 8 km stays and Bia at about 15 km is dropped.
        assertEquals(Set.of(ana), Dating.cards(deck));
    }
}
