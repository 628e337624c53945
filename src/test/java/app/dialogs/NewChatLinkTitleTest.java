/*
 * Checks that opening a chat link for a user not yet loaded shows a dialog titled with that user's
 * name. The link arrives as a new VIEW intent carrying the peer id in its query.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.tellaria.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.tasks.BackgroundSync;

@RunWith(RobolectricTestRunner.class)
public class NewChatLinkTitleTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void aLinkToAUserNotLoadedYetTitlesTheNewChatWithTheUsersName() throws Exception {
        long bob = app.server.createUser("Bob");
        long me = app.signUp("Alex");
        app.server.setCounters(me, 0, 0, 1, 0, 0, 0);
        app.start();
        BackgroundSync.start(); // the session sync that brings the counters in
        app.idle();

        // newIntent delivers the link to the activity that is already running.
        app.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tellaria://chat?peer_id=" + bob)));
        app.idle();
        // Reads the title of the most recent alert dialog Robolectric recorded and compares it
        // with the name Bob was created with.
        assertEquals("Bob", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
