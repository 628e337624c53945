/*
 * Shared stateless listener that saves a switch's checked state as the boolean preference
 * "smooth_keyboard" every time it changes, with no other effect.
 */
package app.screens;

import android.widget.CompoundButton;

import app.controller.AppSettings;
import app.util.Helpers;

public final class SmoothKeyboardListener implements CompoundButton.OnCheckedChangeListener {

    public static final SmoothKeyboardListener INSTANCE = new SmoothKeyboardListener();

    @Override
    public final void onCheckedChanged(CompoundButton checkedView, boolean isChecked) {
        int zero = SettingsScreen.ZERO;
        AppSettings settings = AppSettings.getInstance();
        Helpers.storeBoolPref(settings.prefs.prefs, "smooth_keyboard", isChecked);
    }
}
