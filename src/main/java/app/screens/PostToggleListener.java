/*
 * Top bar action listener for NewGroupChatScreen that navigates back only when the action is
 * confirmed; an unconfirmed change is ignored.
 */
package app.screens;

import app.ui.cards.TopBar;

public final class PostToggleListener implements TopBar.ActionListener {
    public final NewGroupChatScreen screen;

    public PostToggleListener(NewGroupChatScreen newGroupChatScreen) {
        this.screen = newGroupChatScreen;
    }

    @Override
    public final void onChange(boolean confirmed) {
        NewGroupChatScreen newGroupChatScreen = this.screen;
        if (confirmed) {
            newGroupChatScreen.navigateBack();
        }
    }
}
