/*
 * Stores the auto-dark-mode toggle under "auto_dark_mode" and refreshes the theme list adapter. If
 * the option was just switched on while the system is in dark mode and the current theme's flag is
 * false, it animates the style screen to the theme at index 1. It passes false for z, so that
 * theme is neither skipped when already selected nor saved as the selection.
 */
package app.screens;

import android.widget.CompoundButton;

import app.controller.AppSettings;
import app.controller.ThemeManager;
import app.ui.DisplayUtils;
import app.util.Helpers;

public final class DarkModeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final StyleScreen screen;

    public DarkModeCheckListener(StyleScreen styleScreen) {
        this.screen = styleScreen;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        StyleScreen screen = this.screen;
        Helpers.storeBoolPref(AppSettings.getInstance().prefs.prefs, "auto_dark_mode", z);
        screen.adapter.a.b();
        if (z && DisplayUtils.isDarkMode() && !ThemeManager.getCurrentTheme().flag) {
            screen.animateToScheme(1, false);
        }
    }
}
