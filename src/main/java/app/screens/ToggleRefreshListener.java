/*
 * Top bar action listener for the face color screen: a true value closes the screen through
 * navigateBack, and a false value is ignored.
 */
package app.screens;

import java.util.Objects;

import app.ui.cards.TopBar;

public final class ToggleRefreshListener implements TopBar.ActionListener {
    public final FaceColorScreen screen;

    public ToggleRefreshListener(FaceColorScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onChange(boolean toggled) {
        FaceColorScreen outerThis = this.screen;
        Objects.requireNonNull(outerThis);

        if (toggled) {
            outerThis.navigateBack();
        }
    }
}
