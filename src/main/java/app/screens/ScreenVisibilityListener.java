/*
 * TopBar action listener for WebViewScreen: a back action navigates the screen back, and any other
 * action is ignored.
 */
package app.screens;

import app.ui.base.BaseFragment;
import app.ui.cards.TopBar;

public final class ScreenVisibilityListener implements TopBar.ActionListener {
    public final WebViewScreen screen;

    public ScreenVisibilityListener(WebViewScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onChange(boolean backAction) {
        BaseFragment fragment = this.screen;
        if (backAction) {
            fragment.navigateBack();
        }
    }
}
