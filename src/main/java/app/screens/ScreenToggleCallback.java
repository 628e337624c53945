/*
 * Top-bar listener that calls navigateBack on its ChatGroupScreen when the bar reports true and
 * ignores false.
 */
package app.screens;

import app.ui.cards.TopBar;

public final class ScreenToggleCallback implements TopBar.ActionListener {
    public final ChatGroupScreen screen;

    public ScreenToggleCallback(ChatGroupScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onChange(final boolean value) {
        final ChatGroupScreen fragment = screen;

        if (value) {
            fragment.navigateBack();
        }
    }
}
