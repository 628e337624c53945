/*
 * Forwards a pull-to-refresh on the chats screen to its chat list.
 */
package app.ui.tabs;

import app.ui.cards.RefreshLayout;
import app.chatlist.ChatListView;

public final class ChatRefreshListener implements RefreshLayout.RefreshLayoutListener {
    public final ChatsScreen owner;

    public ChatRefreshListener(ChatsScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onRefresh() {
        ChatListView chatList = owner.chatList;
        // If the chat list is still null, the refresh is ignored.
        if (chatList != null)
            chatList.refresh();
    }
}
