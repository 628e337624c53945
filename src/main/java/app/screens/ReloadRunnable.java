package app.screens;

import app.controller.ThemeManager;

// Reapplies the current theme to the style screen.
public final class ReloadRunnable implements Runnable {
    public final StyleScreen screen;

    public ReloadRunnable(StyleScreen screen) {
        this.screen = screen;
    }

    /**
     * Reads the theme when run, so a delayed post applies the latest theme.
     */
    @Override
    public final void run() {
        screen.applyColorScheme(ThemeManager.getCurrentTheme());
    }
}
