package app.screens;

import app.ui.cards.TopBar;

/**
 * Top bar action: true navigates back, false does nothing.
 */
public final class ToggleCallbackJ5 implements TopBar.ActionListener {
    public final ChatSettingsScreen screen;

    @Override
    public final void onChange(final boolean value) {
        final ChatSettingsScreen fragment = screen;

        if (value) {
            fragment.navigateBack();
        }
    }

    public ToggleCallbackJ5(ChatSettingsScreen screen) {
        this.screen = screen;
    }
}
