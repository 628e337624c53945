/*
 * Top bar action listener for the app label screen: it closes the screen through navigateBack when
 * the action reports true and does nothing on false.
 */
package app.screens;

import java.util.Objects;

import app.ui.base.BaseFragment;
import app.ui.cards.TopBar;

public final class RefreshOnToggleListener implements TopBar.ActionListener {
    public final ChangeAppLabelScreen screen;

    public RefreshOnToggleListener(ChangeAppLabelScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onChange(boolean toggled) {
        BaseFragment outerThis = this.screen;
        Objects.requireNonNull(outerThis);
        if (toggled) {
            outerThis.navigateBack();
        }
    }
}
