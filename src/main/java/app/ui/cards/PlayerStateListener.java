package app.ui.cards;

import app.screens.FiltersScreen;
import app.ui.tabs.TabsFragment;

/**
 * Passes action-bar callbacks to the deck: finish opens the filters screen, toggle animates the
 * deck off screen.
 */
public class PlayerStateListener implements ProfileActionBar.ActionCallback {
    private final DeckLayout host;

    public PlayerStateListener(DeckLayout host) {
        this.host = host;
    }

    @Override
    public void onFinish() {
        // Any non-null listener must be a TabsFragment.Callback, or the cast throws.
        if (host.listener != null) {
            ((TabsFragment.Callback) host.listener).owner.pushScreen(new FiltersScreen());
        }
    }

    @Override
    public void onToggle(boolean isReversed) {
        host.animateOffScreen(isReversed, true);
    }
}
