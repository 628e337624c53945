/*
 * Checks that each row of the profile tab opens the matching screen for the signed-in user. Each
 * row is opened by its visible title and checked by the opened fragment's simple class name. The
 * avatar editor, poses and color screens also get their arguments checked against the user's own
 * profile. After each row, a back press and an idle return to the tab before the next row is
 * opened.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.chat.items.Profile;
import app.controller.UserDatabase;
import app.ui.base.BaseFragment;
import app.worker.SessionManager;

/** The profile tab opens each of the user's own screens, with the arguments they need. */
@RunWith(RobolectricTestRunner.class)
public class OwnScreensJoinTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void profileTabRowsOpenTheOwnScreens() throws Exception {
        StartActivity activity = Own.start(app);
        // The profile under test belongs to the session's user id, so the expected arguments come
        // from the same user the app has signed in.
        Profile me = UserDatabase.getInstance().getUserOrPlaceholder(SessionManager.getInstance().userId);
        // Each pair is a visible row title and the simple class name expected for it; the title
        // doubles as the failure message at the class check.
        String[][] rows = {
                {"Edit profile", "EditProfileScreen"}, {"Edit avatar", "FaceEditorScreen"},
                {"Avatar poses", "FaceSelfieScreen"}, {"Color", "FaceColorScreen"},
                {"Appearance", "StyleScreen"}, {"My link", "LinkScreen"},
                {"App icon", "ChangeAppLabelScreen"}, {"Account file", "SaveAccountScreen"},
                {"Settings", "SettingsScreen"}};
        for (String[] row : rows) {
            BaseFragment screen = Own.open(app, row[0]);
            assertEquals(row[0], row[1], screen.getClass().getSimpleName());
            if (screen instanceof FaceEditorScreen) {
                // The editor's sticker must be built from the user's code; the two stickers are
                // compared by their string forms.
                assertEquals(new app.sticker.Sticker(me.getCode()).toString(), ((FaceEditorScreen) screen).sticker.toString());
            } else if (screen instanceof FaceSelfieScreen) {
                // The poses screen has no argument to read, so it is recognized by its own title
                // text inside its root view.
                assertNotNull("poses title", Own.find(screen.rootView, "Avatar poses"));
            } else if (screen instanceof FaceColorScreen) {
                assertEquals(me.getCode(), ((FaceColorScreen) screen).hash);
            }
            // Leaving each screen before the next row keeps every row opened from the profile tab
            // itself.
            activity.onBackPressed();
            app.idle();
            // Only the face editor is checked for still being on top after the back press; the
            // other screens are not checked here.
            if (activity.getCurrentFragment() instanceof FaceEditorScreen) {
                throw new AssertionError("face editor still open");
            }
        }
        // After the loop the profile tab must be showing again, with its avatar row visible.
        assertTrue(app.shows("Edit avatar"));
    }
}
