/*
 * Top bar listener for the send-token screen: a true value navigates back and false is ignored.
 */
package app.screens;

import app.ui.base.BaseFragment;
import app.ui.cards.TopBar;

public final class ToggleListener implements TopBar.ActionListener {
    public final SendTokenScreen sendTokenScreen;

    public ToggleListener(SendTokenScreen sendTokenScreen) {
        this.sendTokenScreen = sendTokenScreen;
    }

    @Override // app.ui.cards.TopBar.ActionListener
    public final void onChange(boolean value) {
        BaseFragment screen = this.sendTokenScreen;
        if (value) {
            screen.navigateBack();
        }
    }
}
