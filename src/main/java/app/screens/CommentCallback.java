package app.screens;

import app.ui.cards.TopBar;

/**
 * Top bar of the link screen: the back button leaves the screen.
 */
public final class CommentCallback implements TopBar.ActionListener {
    public final LinkScreen screen;

    public CommentCallback(LinkScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onChange(boolean leaving) {
        if (leaving)
            screen.navigateBack();
    }
}
