/*
 * Edits another moderator's scope from the moderators list. Bob is made a moderator with scope 4,
 * his row's menu opens the scope screen, and two toggles are flipped and saved. The server must
 * then hold the new scope, the list must be on top again, and the log must hold exactly one entry,
 * from the acting moderator to Bob.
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
import app.header.VerifiedToggle;
import app.moderation.Ui;
import app.ui.cards.TopBar;

@RunWith(RobolectricTestRunner.class)
public class AdminScopeTest {
    @Rule
    public final AppRule app = new AppRule();

    /** Moderators list, a row's "Scope": toggling "post moderation" and saving sends moders.scope. */
    @Test
    public void scopeScreenAppliesAToggledScope() throws Exception {
        long me = Ui.moderator(app, 15);
        long bob = app.server.createUser("Bob");
        app.server.makeModerator(bob, 4);
        StartActivity activity = app.controller.get();
        AdminLaunchScreen launch = (AdminLaunchScreen) Ui.openFromProfile(app, activity.getString(R.string.admin));
        Ui.all(launch.w(), TopBar.class).get(0).listener.onChange(false); // the list icon
        app.idle();
        AdminListScreen list = (AdminListScreen) Ui.top(activity);
        for (ReportItemView row : Ui.all(list.w(), ReportItemView.class)) {
            if (row.comment.id == bob) row.menuButton.performClick();
        }
        app.idle();
        Ui.clickInDialog(activity.getString(R.string.scope));
        app.idle();
        AdminScopeScreen scope = (AdminScopeScreen) Ui.top(activity);

        java.util.List<VerifiedToggle> toggles = Ui.all(scope.w(), VerifiedToggle.class);
        // The acting moderator was set up with 15, which is 1 + 2 + 4 + 8, so there is one toggle
        // per bit.
        assertEquals(4, toggles.size()); // 1, 2, 4 and 8: the bits this moderator holds
        toggles.get(0).performClick(); // post moderation on
        toggles.get(2).performClick(); // block users off
        Ui.button(scope.w(), activity.getString(R.string.save)).performClick();
        app.idle();

        // Bob starts at 4; turning bit 1 on gives 5, and turning bit 4 off gives 1.
        assertEquals(1, app.server.moderScope(bob));
        assertEquals(list, Ui.top(activity));
        // Because singletonList is compared whole, this also asserts that no other entry was
        // logged.
        assertEquals(java.util.Collections.singletonList("6:" + me + ">" + bob), app.server.logEntries());
    }
}
