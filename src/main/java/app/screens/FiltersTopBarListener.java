/*
 * Top-bar listener that calls navigateBack on its FiltersScreen when the bar reports true and
 * ignores false.
 */
package app.screens;

import app.ui.cards.TopBar;

public final class FiltersTopBarListener implements TopBar.ActionListener {
    public final FiltersScreen screen;

    @Override
    public final void onChange(final boolean value) {
        if (value) {
           screen.navigateBack();
        }
    }

    public FiltersTopBarListener(FiltersScreen screen) {
        this.screen = screen;
    }
}
