package app.screens;

import android.widget.CompoundButton;

import app.controller.AppSettings;
import app.util.Helpers;

/**
 * Shared instance for the "swipe to go back" toggle: stores the choice under "back_swipe.v2", the
 * key AppSettings.isBackSwipeEnabled reads; an unchanged state is not written.
 */
public final class BackSwipeToggleListener implements CompoundButton.OnCheckedChangeListener {
    public static final BackSwipeToggleListener instance = new BackSwipeToggleListener();

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        AppSettings settings = AppSettings.getInstance();
        if (settings.isBackSwipeEnabled() != isChecked) {
            Helpers.storeBoolPref(settings.prefs.prefs, "back_swipe.v2", isChecked);
        }
    }
}
