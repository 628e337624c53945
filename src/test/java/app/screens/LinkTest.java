/*
 * Checks the personal link screen: a free link passes the check and is saved with its enabled
 * state, a taken or too-short link is never saved, and a leading dot is stripped while typing.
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
public class LinkTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void checkedLinkIsSaved() throws Exception {
        Own.start(app);
        long me = SessionManager.getInstance().userId;
        LinkScreen screen = (LinkScreen) Own.open(app, "My link");
        // The screen's link is loaded before any typing.
        assertNotNull(screen.link);
        screen.linkField.setText("alex_hikes");
        // Idle lets the availability check for the typed link finish before enabledFlag is read.
        app.idle();
        assertTrue(screen.enabledFlag);
        Own.tap(app, "Save");
        assertEquals("alex_hikes", app.server.userField(me, "link"));
        // The enabled state is stored as the switch's value in string form, "true" or "false".
        assertEquals(String.valueOf(screen.enabledSwitch.isChecked()), app.server.userField(me, "linkEnabled"));
    }

    @Test
    public void takenOrShortLinkIsNotSaved() throws Exception {
        Own.start(app);
        long me = SessionManager.getInstance().userId;
        long bob = app.server.createUser("Bob");
        // Bob takes "bobby" first, so Alex's check for that name must fail.
        app.server.callAs(bob, "link.set", "name", "bobby", "enabled", "true");
        LinkScreen screen = (LinkScreen) Own.open(app, "My link");
        screen.linkField.setText("bobby");
        app.idle();
        assertFalse(screen.enabledFlag);
        // saveLink is called directly, with false, so each attempt reaches the save path without
        // the Save button.
        screen.saveLink(false);
        // "abc" is the short case; it is saved the same way.
        screen.linkField.setText("abc");
        app.idle();
        screen.saveLink(false);
        app.idle();
        // The server still reads "null" for the link, so neither the taken name nor the short one
        // was stored.
        assertEquals("null", app.server.userField(me, "link"));
    }

    @Test
    public void leadingDotIsDroppedFromTypedLink() throws Exception {
        Own.start(app);
        LinkScreen screen = (LinkScreen) Own.open(app, "My link");
        // Typed one key at a time, so the field's own formatting sees the leading dot and removes
        // it.
        Own.type(screen.linkField, ".alexhikes");
        app.idle();
        assertEquals("alexhikes", screen.linkField.getTextString());
    }
}
