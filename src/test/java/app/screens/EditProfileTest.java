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
public class EditProfileTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void savedFormReachesTheServer() throws Exception {
        Own.start(app);
        long me = SessionManager.getInstance().userId;
        EditProfileScreen screen = (EditProfileScreen) Own.open(app, "Edit profile");
        if (screen.birthDateField != null) Own.type(screen.birthDateField, "01021999");
        screen.nicknameField.setText("Alexis");
        screen.descriptionField.setText("Likes hiking");
        screen.heightField.setText("180");
        Own.tap(app, "Save");
        assertEquals("Alexis", app.server.userField(me, "name"));
        assertEquals("Likes hiking", app.server.userField(me, "about"));
        assertEquals("180", app.server.userField(me, "height"));
    }

    @Test
    public void invalidFieldsSendNothing() throws Exception {
        Own.start(app);
        long me = SessionManager.getInstance().userId;
        EditProfileScreen screen = (EditProfileScreen) Own.open(app, "Edit profile");
        if (screen.birthDateField != null) Own.type(screen.birthDateField, "01021999");
        screen.nicknameField.setText("");
        Own.tap(app, "Save");
        screen.nicknameField.setText("Alexis");
        screen.heightField.setText("119");
        Own.tap(app, "Save");
        assertEquals("Alex", app.server.userField(me, "name"));
        assertEquals("0", app.server.userField(me, "height"));
    }
}
