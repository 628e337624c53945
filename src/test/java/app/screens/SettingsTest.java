/*
 * Checks that the animations toggle and the connection type chosen on the settings screen are
 * written to AppSettings.
 */
package app.screens;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.worker.SessionManager;

import app.controller.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void togglesAndConnectionTypeAreStored() throws Exception {
        Own.start(app);
        Own.open(app, "Settings");
        // The starting value is read first, so the test holds whichever default the app has and
        // checks only that one tap inverts it.
        boolean animations = AppSettings.getInstance().isAnimationEnabled();
        Own.tap(app, "Animations");
        assertEquals(!animations, AppSettings.getInstance().isAnimationEnabled());
        // The segments read their titles capitalized (AppUtils.capitalize).
        Own.tap(app, "Https");
        // Https is stored as 1 and Http as 0; tapping both in turn checks each value whatever the
        // type was before.
        assertEquals(1, AppSettings.getInstance().getConnectionType());
        Own.tap(app, "Http");
        assertEquals(0, AppSettings.getInstance().getConnectionType());
    }
}
