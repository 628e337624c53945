/*
 * The same confirmation rule for StyleScreen: onChange(true) calls navigateBack, and false leaves
 * the screen open.
 */
package app.screens;

import app.ui.cards.TopBar;

public final class ReplyToggleListener implements TopBar.ActionListener {
    public final StyleScreen screen;

    public ReplyToggleListener(StyleScreen styleScreen) {
        this.screen = styleScreen;
    }

    @Override
    public final void onChange(boolean confirmed) {
        StyleScreen styleScreen = this.screen;
        if (confirmed) {
            styleScreen.navigateBack();
        }
    }
}
