/*
 * Checks that switching on verification without payment is refused. The toggle flips back, and the
 * payment sheet shows its warning. The server's verified field stays false, and tapping the
 * warning opens the screen for getting more tokens.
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

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void unpaidVerificationShowsTheSheetAndTopUpOpensGetMore() throws Exception {
        StartActivity activity = Own.start(app);
        long me = SessionManager.getInstance().userId;
        EditProfileScreen screen = (EditProfileScreen) Own.open(app, "Edit profile");
        screen.verifiedToggle.setChecked(true);
        app.idle();
        // Reading unchecked after the idle shows the app turned the toggle back off itself.
        assertFalse(screen.verifiedToggle.isChecked());
        assertTrue(activity.paymentSheet.isShowing());
        assertEquals(android.view.View.VISIBLE, activity.paymentSheet.warningText.getVisibility());
        // The refusal happens before anything reaches the server.
        assertEquals("false", app.server.userField(me, "verified"));
        activity.paymentSheet.warningText.performClick();
        app.idle();
        assertTrue(activity.getCurrentFragment() instanceof PremiumMoreScreen);
    }
}
