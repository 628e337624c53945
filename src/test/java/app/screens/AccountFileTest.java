/*
 * Exercises saving the signed-in account to a file guarded by a code, and opening that file again,
 * both in the running app and in a fresh app with no session. The Own helpers drive the screens.
 * Own.answer returns the picked file as the result of the document dialog the app starts. The
 * account lives in the SessionManager singleton, so each test records userId and token before
 * saving and compares them after opening.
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

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountFileTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void exportedFileOpensTheAccountWithItsCode() throws Exception {
        StartActivity activity = Own.start(app);
        SessionManager session = SessionManager.getInstance();
        // Taken before any save or open, so the final assertions compare against the account that
        // was written to the file.
        long me = session.userId;
        String token = session.token;
        File target = new File(activity.getCacheDir(), "saved.bin");
        // Saving and opening are both answered with this same Intent, so every step reads and
        // writes one file in the cache directory.
        Intent picked = new Intent().setData(Uri.fromFile(target));

        // Saving: the code, "Save file", then the place the user picks in the document dialog.
        Own.type(((SaveAccountScreen) Own.open(app, "Account file")).codeInput, "1234");
        Own.tap(app, "Save file");
        Own.answer(app, picked);
        // A non-empty file shows the save wrote something; leaving the screen shows the save
        // finished.
        assertTrue(target.length() > 0);
        assertFalse(activity.getCurrentFragment() instanceof SaveAccountScreen);

        // A wrong code opens nothing; the right one signs in as the saved account.
        session.token = "stale";
        SaveAccountScreen screen = (SaveAccountScreen) Own.open(app, "Account file");
        Own.type(screen.codeInput, "9999");
        Own.tap(app, "Open account file");
        Own.answer(app, picked);
        // The token was set to "stale" just before, so an unchanged "stale" proves the wrong code
        // restored nothing into the session.
        assertEquals("stale", session.token);
        // A wrong code is reported only through a toast carrying the generic unknown_error text.
        assertEquals(activity.getString(com.tellaria.R.string.unknown_error), ShadowToast.getTextOfLatestToast());
        // Own.type appends one character at a time, so without clearing, the field would read
        // "99991234" instead of "1234".
        screen.codeInput.getText().clear();
        Own.type(screen.codeInput, "1234");
        Own.tap(app, "Open account file");
        Own.answer(app, picked);
        // Matching both the user id and the token shows the right code replaced "stale" with the
        // saved account.
        assertEquals(me, session.userId);
        assertEquals(token, session.token);
    }

    @Test
    public void fileSavedInOneAppSignsInAFreshOneWithOnePick() throws Exception {
        StartActivity activity = Own.start(app);
        SessionManager session = SessionManager.getInstance();
        long me = session.userId;
        String token = session.token;
        File target = new File(activity.getCacheDir(), "saved.bin");
        Intent picked = new Intent().setData(Uri.fromFile(target));
        Own.type(((SaveAccountScreen) Own.open(app, "Account file")).codeInput, "1234");
        Own.tap(app, "Save file");
        Own.answer(app, picked);

        // A fresh app: no session; its start screen opens the file, then asks only for the code.
        session.saveSession("", 0L, null, null);
        // With the session emptied just above, destroying this activity and starting a new one
        // makes the app open on its start screen, as after a fresh install.
        app.controller.pause().stop().destroy();
        StartActivity fresh = app.start();
        Own.tap(app, fresh.getString(com.tellaria.R.string.open_file_account));
        Own.answer(app, picked);
        // The file was already picked from the start screen, so the screen it opens needs only the
        // code.
        SaveAccountScreen screen = (SaveAccountScreen) fresh.getCurrentFragment();
        while (shadowOf(fresh).getNextStartedActivity() != null) continue;
        Own.type(screen.codeInput, "1234");
        Own.tap(app, fresh.getString(com.tellaria.R.string.open_file_account));
        // Earlier started activities were drained just above, so this loop sees only what the
        // second tap started; none may be another document picker, so the file picked once is
        // reused.
        for (Intent started; (started = shadowOf(fresh).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_OPEN_DOCUMENT, started.getAction());
        }
        assertEquals(me, session.userId);
        assertEquals(token, session.token);
        // The main fragment being shown confirms the sign-in carried through to the main screen.
        assertTrue(fresh.mainFragment.w().isShown());

        // The main screen is the only screen: Back leaves the app.
        fresh.onBackPressed();
        // Back finishing the activity shows no start or file screen is left beneath the main
        // screen.
        assertTrue(fresh.isFinishing());
    }
}
