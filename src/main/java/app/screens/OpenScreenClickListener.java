/*
 * Pushes a new AddLanguageScreen over FiltersScreen on each click, so repeated clicks push
 * separate instances.
 */
package app.screens;

import android.view.View;

import app.ui.base.BaseFragment;

public final class OpenScreenClickListener implements View.OnClickListener {
    public final FiltersScreen screen;

    public OpenScreenClickListener(FiltersScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        BaseFragment screen = this.screen;
        screen.pushScreen(new AddLanguageScreen());
    }
}
