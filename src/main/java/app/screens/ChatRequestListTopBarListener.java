/*
 * Links the chat request list's top bar to that screen, so the bar's back action leaves the list
 * through the screen's own navigateBack.
 */
package app.screens;

import app.ui.cards.TopBar;

/**
 * Top bar action: true navigates back, false does nothing.
 */
public final class ChatRequestListTopBarListener implements TopBar.ActionListener {
    public final ChatRequestListScreen screen;

    public ChatRequestListTopBarListener(ChatRequestListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onChange(final boolean value) {
        if (value) {
            screen.navigateBack();
        }
    }
}
