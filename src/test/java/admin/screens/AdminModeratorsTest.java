/*
 * Walks a moderator's whole lifecycle from the moderators list: the acting moderator adds Bob
 * through the "+" screen, confirms in a dialog, and then removes him through his row's menu. After
 * each step the test checks Bob's scope on the server, the list's row count and the screen on top.
 * The removal must also leave a log entry from the acting moderator to Bob.
 */
package admin.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;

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
public class AdminModeratorsTest {
    @Rule
    public final AppRule app = new AppRule();

    /** Admin, moderators list: "+" adds a user as moderator; the row's menu "Delete" removes him. */
    @Test
    public void moderatorsListAddsAndRemovesAModerator() throws Exception {
        long me = Ui.moderator(app, 15);
        long bob = app.server.createUser("Bob");
        StartActivity activity = app.controller.get();
        AdminLaunchScreen launch = (AdminLaunchScreen) Ui.openFromProfile(app, activity.getString(R.string.admin));
        Ui.all(launch.w(), TopBar.class).get(0).listener.onChange(false); // the list icon
        app.idle();
        AdminListScreen list = (AdminListScreen) Ui.top(activity);
        assertEquals(1, list.adapter.a());

        Ui.all(list.w(), TopBar.class).get(0).listener.onChange(false); // the "+" icon
        app.idle();
        AdminAddUserScreen add = (AdminAddUserScreen) Ui.top(activity);
        add.userIdField.setText(String.valueOf(bob));
        add.commentField.setText("helps out");
        // The done action on the comment field submits the form, and the confirmation dialog is
        // clicked only after the idle below.
        add.commentField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        app.idle();
        Ui.clickInDialog(activity.getString(R.string.yes));
        app.idle();

        // Adding gives Bob scope 0, not the adder's scope; the removal below brings it to -1.
        assertEquals(0, app.server.moderScope(bob));
        assertEquals(list, Ui.top(activity));
        assertEquals(2, list.adapter.a());
        // The new row is listed first and names the adding moderator as its author.
        assertEquals(bob, list.adapter.items.get(0).id);
        assertEquals(me, list.adapter.items.get(0).authorId);

        for (ReportItemView row : Ui.all(list.w(), ReportItemView.class)) {
            // Only Bob's row opens its menu, so the acting moderator's own row is left untouched.
            if (row.comment.id == bob) row.menuButton.performClick();
        }
        app.idle();
        Ui.clickInDialog(activity.getString(R.string.delete));
        app.idle();

        assertEquals(-1, app.server.moderScope(bob));
        assertEquals(1, list.adapter.a());
        assertTrue(app.server.logEntries().contains("7:" + me + ">" + bob));
    }
}
