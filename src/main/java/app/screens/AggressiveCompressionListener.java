/*
 * Saves a settings switch's checked state as the boolean preference "aggressive_compression",
 * using one shared stateless listener instance.
 */
package app.screens;

import android.widget.CompoundButton;

import app.controller.AppSettings;
import app.util.Helpers;

public final class AggressiveCompressionListener implements CompoundButton.OnCheckedChangeListener {
    public static final AggressiveCompressionListener INSTANCE = new AggressiveCompressionListener();

    @Override
    public final void onCheckedChanged(CompoundButton checkedView, boolean isChecked) {
        int zero = SettingsScreen.ZERO;
        AppSettings settings = AppSettings.getInstance();
        // Each toggle writes the new state at once, so the stored value follows the switch's
        // latest change.
        Helpers.storeBoolPref(settings.prefs.prefs, "aggressive_compression", isChecked);
    }
}
