/*
 * Checks that an account without moderator scope gets no moderation entry points. The account
 * signs up through Ui.moderator with a negative scope, which skips makeModerator. The test then
 * looks for the Moderation and Admin rows on the profile tab and calls
 * StartActivity.openModeration directly.
 */
package app.moderation;

import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellaria.AppRule;
import com.tellaria.R;
import com.tellaria.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class ModerationRulesTest {
    @Rule
    public final AppRule app = new AppRule();

    /** Non-moderators see no moderation or admin entry on their profile tab and no block sheet. */
    @Test
    public void nonModeratorsGetNoModerationEntries() throws Exception {
        // A scope of -1 makes Ui.moderator skip makeModerator, so the account is a plain user.
        Ui.moderator(app, -1);
        StartActivity activity = app.controller.get();
        Ui.profileTab(activity);
        app.idle();
        // Ui.find returns null when no visible view anywhere in the window reads the label.
        assertNull(Ui.find(activity.getWindow().getDecorView(), activity.getString(R.string.moderation)));
        assertNull(Ui.find(activity.getWindow().getDecorView(), activity.getString(R.string.admin)));
        long peer = app.server.createUser("Bob");
        // Even a direct call to open the block sheet for a user must leave
        // activity.moderationDialog unset.
        StartActivity.openModeration(activity, peer);
        assertNull(activity.moderationDialog);
    }
}
