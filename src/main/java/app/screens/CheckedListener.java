/*
 * Top bar action listener for the comment feed screen: a checked change leaves the screen through
 * navigateBack, and an unchecked change does nothing.
 */
package app.screens;

import app.ui.cards.TopBar;

public final class CheckedListener implements TopBar.ActionListener {
    public final FeedCommentScreen screen;

    public CheckedListener(FeedCommentScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onChange(boolean checked) {
        FeedCommentScreen commentScreen = this.screen;
        if (checked) {
            commentScreen.navigateBack();
        }
    }
}
