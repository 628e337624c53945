/*
 * Holds the chats screen for a RefreshLayout listener and adds no methods of its own.
 */
package app.ui.tabs;

import app.ui.cards.RefreshLayout;

public final class ChatOwnerListener implements RefreshLayout.Listener {

    public final ChatsScreen owner;

    public ChatOwnerListener(ChatsScreen owner) {
        this.owner = owner;
    }
}
