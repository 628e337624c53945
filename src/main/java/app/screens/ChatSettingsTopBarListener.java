/*
 * Top-bar listener for ChatSettingsScreen that calls navigateBack when the bar reports true, which
 * is where the screen posts its privacy update.
 */
package app.screens;

import app.ui.cards.TopBar;

public final class ChatSettingsTopBarListener implements TopBar.ActionListener {
    public final ChatSettingsScreen screen;

    @Override
    public final void onChange(final boolean value) {
        if (value) {
            screen.navigateBack();
        }
    }

    public ChatSettingsTopBarListener(ChatSettingsScreen screen) {
        this.screen = screen;
    }
}
