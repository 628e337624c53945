/*
 * Handles a tap in the chats screen's selection bar by deleting every selected chat through the
 * chat manager, then leaving selection mode. The tapped position is never read.
 */
package app.ui.tabs;

import app.ui.cards.TitledStickerView;
import app.chat.ChatManager;

public final class ActionModeListener implements TitledStickerView.OnItemClickListener {
    public final ChatsScreen owner;

    public ActionModeListener(ChatsScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(int position) {
        ChatsScreen owner = this.owner;
        ChatManager.getInstance().deleteChats(false, owner.chatList.getSelectedIds());
        owner.chatList.setActionMode(false);
    }
}
