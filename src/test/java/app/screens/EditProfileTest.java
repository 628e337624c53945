/*
 * Drives the edit-profile form and checks what reaches the server, the local user database and the
 * profile tab. Valid saves, rejected fields, a restart, photo order and the age derived from a
 * birth date are each covered. Own opens the form from the profile tab. The two helpers at the end
 * read the profile tab's page and the form's photo ids.
 */
package app.screens;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;
import com.tellaria.StartActivity;

import app.controller.UserDatabase;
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
        // Some builds of the form have no birth date field. Where it exists, a full date is typed
        // key by key so the field formats it and the form can be saved; the format is day, month,
        // year, as "15061990" becomes 15 June 1990 below.
        if (screen.birthDateField != null) Own.type(screen.birthDateField, "01021999");
        screen.nicknameField.setText("Alexis");
        screen.descriptionField.setText("Likes hiking");
        screen.heightField.setText("180");
        Own.tap(app, "Save");
        // Each form field lands in its own server field: nickname as "name", description as
        // "about", height as "height".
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
        // An empty nickname, then a valid name with a height of 119, are each saved once.
        screen.nicknameField.setText("");
        Own.tap(app, "Save");
        screen.nicknameField.setText("Alexis");
        screen.heightField.setText("119");
        Own.tap(app, "Save");
        // The server still has the sign-up name "Alex" and height "0" even though the second save
        // had a valid name. So one rejected field, here the height, keeps the whole form from
        // being sent.
        assertEquals("Alex", app.server.userField(me, "name"));
        assertEquals("0", app.server.userField(me, "height"));
    }

    @Test
    public void newNameShowsOnTheProfileTabAtOnceAndAfterARestart() throws Exception {
        StartActivity activity = Own.start(app);
        EditProfileScreen screen = (EditProfileScreen) Own.open(app, "Edit profile");
        if (screen.birthDateField != null) Own.type(screen.birthDateField, "01021999");
        screen.nicknameField.setText("Alexis");
        Own.tap(app, "Save");
        // Read right after saving, with no reload, so the tab must update at once; it is read
        // again after a full restart.
        assertEquals("Alexis", ownTab(activity).nameText.getText().toString());
        app.controller.pause().stop().destroy();
        activity = Own.startAgain(app);
        assertEquals("Alexis", ownTab(activity).nameText.getText().toString());
    }

    @Test
    public void photoOrderSurvivesASaveAndReload() throws Exception {
        // Photos are added on the server before the app starts, so they arrive with the first
        // load; startAgain is used because signUp already ran.
        long me = app.signUp("Alex");
        long first = app.server.addPhoto(me), second = app.server.addPhoto(me), third = app.server.addPhoto(me);
        StartActivity activity = Own.startAgain(app);
        // With photos, the first opening shows the profile's preview over the form: back to the form.
        if (!(Own.open(app, "Edit profile") instanceof EditProfileScreen)) {
            activity.onBackPressed();
            app.idle();
        }
        // Taken after the possible Back, so it is the form whichever way the first opening went.
        EditProfileScreen screen = (EditProfileScreen) activity.getCurrentFragment();
        java.util.List<Long> shown = java.util.Arrays.asList(first, second, third);
        // The photos must appear in the order they were added, and the same order must come back
        // after a save and a reopen.
        assertEquals(shown, photoIds(screen));
        if (screen.birthDateField != null) Own.type(screen.birthDateField, "01021999");
        Own.tap(app, "Save");
        screen = (EditProfileScreen) Own.open(app, "Edit profile");
        assertEquals(shown, photoIds(screen));
    }

    @Test
    public void savedBirthDateGivesItsAge() throws Exception {
        Own.start(app);
        long me = SessionManager.getInstance().userId;
        EditProfileScreen screen = (EditProfileScreen) Own.open(app, "Edit profile");
        Own.type(screen.birthDateField, "15061990");
        Own.tap(app, "Save");
        // The expected age is computed from today's date, so the test stays right as years pass.
        // For example, the day before a 15 June birthday gives one year less than on the day
        // itself.
        int age = java.time.Period.between(java.time.LocalDate.of(1990, 6, 15), java.time.LocalDate.now()).getYears();
        assertEquals(String.valueOf(age), app.server.userField(me, "age"));
        // The local user record must hold the same age as the server.
        assertEquals(age, UserDatabase.getInstance().getUserOrPlaceholder(me).getAge());
    }

    /**
     * Page 2 of the main view pager is the profile tab, the same index Own.startAgain selects.
     */
    static app.ui.tabs.ProfileScreen ownTab(StartActivity activity) {
        app.ui.tabs.MainFragment main = (app.ui.tabs.MainFragment) activity.mainFragment;
        return (app.ui.tabs.ProfileScreen) main.tabAdapter.getPage(main.viewPager, 2);
    }

    static java.util.List<Long> photoIds(EditProfileScreen screen) {
        java.util.List<Long> ids = new java.util.ArrayList<>();
        for (app.chat.items.Attachment photo : screen.mediaAdapter.photos) {
            // Empty photo slots are skipped, so only stored photos give ids, in adapter order.
            if (!photo.isEmpty()) ids.add(photo.stored.getId());
        }
        return ids;
    }
}
