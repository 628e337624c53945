/*
 * Shared switch listener that stores the checked state under the "animation" boolean preference in
 * AppSettings' preferences. It writes only when the new state differs from what isAnimationEnabled
 * currently reports, so an event that repeats the stored value writes nothing.
 */
package app.screens;

import android.widget.CompoundButton;

import app.controller.AppSettings;
import app.util.Helpers;

public final class AnimationToggleListener implements CompoundButton.OnCheckedChangeListener {
    public static final AnimationToggleListener instance = new AnimationToggleListener();

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int state = SettingsScreen.ZERO;
        final boolean status = isChecked;
        final AppSettings appConfig = AppSettings.getInstance();

        boolean isAnimationEnabled = appConfig.isAnimationEnabled();

        if (isAnimationEnabled != status) {
            Helpers.storeBoolPref(appConfig.prefs.prefs, "animation", status);
        }
    }
}
