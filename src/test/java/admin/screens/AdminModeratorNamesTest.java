/*
 * Checks the names shown on the moderators list and on its add-user screen. The list's first row
 * must carry a name text and hide its owner text, and typing a user's id into the add screen must
 * fill the preview with that user's name. Both screens are reached by calling the top bar's
 * listener directly, not by tapping views.
 */
package admin.screens;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;
import com.tellaria.R;
import com.tellaria.StartActivity;

import app.header.ReportItemView;
import app.moderation.Ui;
import app.ui.cards.TopBar;

@RunWith(RobolectricTestRunner.class)
public class AdminModeratorNamesTest {
    @Rule
    public final AppRule app = new AppRule();

    /** Admin, moderators list: rows show the moderators' names; "+" previews the typed user's name. */
    @Test
    public void moderatorsListAndAddScreenShowNames() throws Exception {
        Ui.moderator(app, 15);
        long bob = app.server.createUser("Bob");
        StartActivity activity = app.controller.get();
        AdminLaunchScreen launch = (AdminLaunchScreen) Ui.openFromProfile(app, activity.getString(R.string.admin));
        Ui.all(launch.w(), TopBar.class).get(0).listener.onChange(false); // the list icon
        app.idle();
        AdminListScreen list = (AdminListScreen) Ui.top(activity);

        // Bob is not made a moderator here, so the first row belongs to the moderator set up
        // above.
        ReportItemView own = Ui.all(list.w(), ReportItemView.class).get(0);
        assertEquals("Mia, 25", own.nameText.getText().toString());
        assertEquals(android.view.View.GONE, own.ownerText.getVisibility());

        Ui.all(list.w(), TopBar.class).get(0).listener.onChange(false); // the "+" icon
        app.idle();
        AdminAddUserScreen add = (AdminAddUserScreen) Ui.top(activity);
        // No submit follows, so the preview must update from the typed id alone.
        add.userIdField.setText(String.valueOf(bob));
        app.idle();

        assertEquals("Bob, 25", add.nameView.getText().toString());
    }
}
