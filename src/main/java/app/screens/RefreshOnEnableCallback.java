package app.screens;

import app.ui.cards.TopBar;

/**
 * Top bar of the post editor: the back button leaves the screen.
 */
public final class RefreshOnEnableCallback implements TopBar.ActionListener {
    public final FeedPostScreen screen;

    public RefreshOnEnableCallback(FeedPostScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onChange(boolean leaving) {
        if (leaving)
            screen.navigateBack();
    }
}
