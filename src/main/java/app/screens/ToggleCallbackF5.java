package app.screens;

import app.ui.cards.TopBar;

/**
 * Top bar action: true navigates back, false does nothing.
 */
public final class ToggleCallbackF5 implements TopBar.ActionListener {
    public final ChatRequestListScreen screen;

    public ToggleCallbackF5(ChatRequestListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onChange(final boolean value) {
        final ChatRequestListScreen fragment = screen;

        if (value) {
            fragment.navigateBack();
        }
    }
}
