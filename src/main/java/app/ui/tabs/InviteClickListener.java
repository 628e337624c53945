/*
 * On click, pushes a new FiltersScreen onto the search screen. Each click creates a fresh
 * instance.
 */
package app.ui.tabs;

import android.view.View;

import app.screens.FiltersScreen;

public final class InviteClickListener implements View.OnClickListener {
    public final SearchScreen owner;

    public InviteClickListener(SearchScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.pushScreen(new FiltersScreen());
    }
}
