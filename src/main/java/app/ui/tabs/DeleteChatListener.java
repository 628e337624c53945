package app.ui.tabs;

import java.util.Collections;

import app.chat.ChatManager;
import app.chat.items.ChatListItem;
import app.ui.dialog.ActionMenu;

/**
 * The search result's one-option menu: "Delete chat" deletes that chat (on the server and here)
 * and drops it from the results. The menu closes either way.
 */
public final class DeleteChatListener implements ActionMenu.ActionListener {

    public final SearchScreen owner;
    public final ChatListItem item;
    public final ActionMenu dialog;

    public DeleteChatListener(SearchScreen owner, ChatListItem item, ActionMenu dialog) {
        this.owner = owner;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public final void onOptionSelected(int index) {
        if (index == 0) {
            ChatManager.getInstance().deleteChats(false, Collections.singletonList(item.getId()));
            owner.resultList.update(item.getId(), true);
        }
        dialog.dismiss();
    }
}
