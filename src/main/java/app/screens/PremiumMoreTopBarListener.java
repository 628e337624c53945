/*
 * Top-bar listener that calls navigateBack on its PremiumMoreScreen when the bar reports true and
 * ignores false.
 */
package app.screens;

import app.ui.cards.TopBar;

public final class PremiumMoreTopBarListener implements TopBar.ActionListener {
    public final PremiumMoreScreen screen;

    @Override
    public final void onChange(final boolean value) {
        if (value) {
            screen.navigateBack();
        }
    }

    public PremiumMoreTopBarListener(PremiumMoreScreen screen) {
        this.screen = screen;
    }
}
