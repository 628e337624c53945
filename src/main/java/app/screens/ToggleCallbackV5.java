package app.screens;

import app.ui.cards.TopBar;

/**
 * Top bar action: true navigates back, false does nothing.
 */
public final class ToggleCallbackV5 implements TopBar.ActionListener {
    public final FiltersScreen screen;

    @Override
    public final void onChange(final boolean value) {
        final FiltersScreen activity = screen;

        if (value) {
           activity.navigateBack();
        }
    }

    public ToggleCallbackV5(FiltersScreen screen) {
        this.screen = screen;
    }
}
