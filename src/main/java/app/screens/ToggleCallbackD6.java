package app.screens;

import app.ui.cards.TopBar;

/**
 * Top bar action: true navigates back, false does nothing.
 */
public final class ToggleCallbackD6 implements TopBar.ActionListener {
    public final PremiumMoreScreen screen;

    @Override
    public final void onChange(final boolean value) {
        final PremiumMoreScreen fragment = screen;

        if (value) {
            fragment.navigateBack();
        }
    }

    public ToggleCallbackD6(PremiumMoreScreen screen) {
        this.screen = screen;
    }
}
