/*
 * Checks that sending tokens to another user moves them on the server and updates the local
 * balance. The user starts with a balance of 50, per the assertions. The test opens Bob's profile
 * screen from a raw server answer, then enters 20 on the send screen. Afterwards both users'
 * server fields and PremiumController are checked.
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

import java.nio.ByteBuffer;

import app.chat.data.Request;
import app.tasks.BackgroundSync;
import app.controller.PremiumController;

@RunWith(RobolectricTestRunner.class)
public class SendTokenTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void tokensGoToTheOtherUser() throws Exception {
        long me = app.signUp("Alex");
        long bob = app.server.createUser("Bob");
        app.server.setCounters(me, 0, 0, 0, 0, 0, 50);
        // The app learns the balance from the session state it syncs when a session starts.
        BackgroundSync.start();
        StartActivity activity = app.start();
        // The profile comes from calling the server as this user and parsing the raw bytes, so the
        // pushed screen holds what the app itself would receive.
        Request profile = Request.parseRoot(ByteBuffer.wrap(app.server.callAs(me, "profile.get", "id", bob)));
        activity.pushFragment(ProfileScreen.newInstance(profile, 0, null, null, false));
        app.idle();
        SendTokenScreen screen = (SendTokenScreen) Own.open(app, "Send tokens");
        // The send screen must target the profile's user.
        assertEquals(bob, screen.tokenId);
        screen.amountInput.setText("20");
        Own.tap(app, "Send");
        // 50 - 20 = 30 left for the sender, and the receiver's field reads 20.
        assertEquals("30", app.server.userField(me, "tokens"));
        assertEquals("20", app.server.userField(bob, "tokens"));
        // The local balance must follow the send without a new sync.
        assertEquals(30, PremiumController.getInstance().getTokens());
    }
}
