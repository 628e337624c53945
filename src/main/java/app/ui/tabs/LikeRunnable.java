package app.ui.tabs;

/**
 * Handed to the paywall when a like was refused for want of likes: once likes were bought, the
 * refused like goes through, flinging the top card to the like side.
 */
public final class LikeRunnable implements Runnable {
    public final ProfilesTab.DeckListener listener;

    public LikeRunnable(ProfilesTab.DeckListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ProfilesTab tab = listener.tab;
        tab.outOfLikes = false;
        if (tab.deck != null && !tab.deck.hasNoCards()) {
            tab.deck.animateOffScreen(true, true);
        }
    }
}
