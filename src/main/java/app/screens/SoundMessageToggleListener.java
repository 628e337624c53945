/*
 * Shared switch listener that stores each checked-state change under the "sound_message" boolean
 * preference in AppSettings' preferences. It writes on every event, even when the value has not
 * changed.
 */
package app.screens;

import android.widget.CompoundButton;

import app.controller.AppSettings;
import app.util.Helpers;

public final class SoundMessageToggleListener implements CompoundButton.OnCheckedChangeListener {
    public static final SoundMessageToggleListener instance = new SoundMessageToggleListener();

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int state = SettingsScreen.ZERO;
        final boolean status = isChecked;
        Helpers.storeBoolPref(AppSettings.getInstance().prefs.prefs, "sound_message", status);
    }
}
