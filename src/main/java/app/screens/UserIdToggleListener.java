/*
 * Shared switch listener that stores each checked-state change under the "display_user_id" boolean
 * preference in AppSettings' preferences. It writes on every event, without comparing to the
 * stored value.
 */
package app.screens;

import android.widget.CompoundButton;

import app.controller.AppSettings;
import app.util.Helpers;

public final class UserIdToggleListener implements CompoundButton.OnCheckedChangeListener {
    public static final UserIdToggleListener instance = new UserIdToggleListener();

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int state = SettingsScreen.ZERO;
        final boolean status = isChecked;
        Helpers.storeBoolPref(AppSettings.getInstance().prefs.prefs, "display_user_id", status);
    }
}
