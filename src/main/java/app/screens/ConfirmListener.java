/*
 * Top bar listener for FaceSelfieScreen that leaves the screen on a back press and does nothing
 * for any other action.
 */
package app.screens;

import app.ui.base.BaseFragment;
import app.ui.cards.TopBar;

public final class ConfirmListener implements TopBar.ActionListener {
    public final FaceSelfieScreen screen;

    public ConfirmListener(FaceSelfieScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onChange(boolean backPressed) {
        BaseFragment screen = this.screen;
        if (backPressed) {
            screen.navigateBack();
        }
    }
}
