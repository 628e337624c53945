/*
 * Routes action bar callbacks to a deck layout: filters pushes a FiltersScreen through the host's
 * listener, and a choice animates the deck off screen with the given direction flag.
 */
package app.ui.cards;

import app.screens.FiltersScreen;
import app.ui.tabs.ProfilesTab;

public class PlayerStateListener implements ProfileActionBar.ActionCallback {
    private final DeckLayout host;

    public PlayerStateListener(DeckLayout host) {
        this.host = host;
    }

    @Override
    public void onFilters() {
        // The listener is cast to ProfilesTab.DeckListener, so a listener of any other type throws
        // ClassCastException here.
        if (host.listener != null) {
            ((ProfilesTab.DeckListener) host.listener).tab.pushScreen(new FiltersScreen());
        }
    }

    @Override
    public void onChoice(boolean isReversed) {
        host.animateOffScreen(isReversed, true);
    }
}
