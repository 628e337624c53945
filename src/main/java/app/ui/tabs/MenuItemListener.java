/*
 * Handles the chats screen's menu. Index 0 opens the chat request list, index 1 opens group-chat
 * creation, and any other index opens nothing. The menu is dismissed in every case.
 */
package app.ui.tabs;

import app.ui.dialog.ActionMenu;
import app.screens.ChatRequestListScreen;
import app.screens.NewGroupChatScreen;

public final class MenuItemListener implements ActionMenu.ActionListener {

    public final ChatsScreen owner;

    public MenuItemListener(ChatsScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onOptionSelected(int index) {
        ChatsScreen owner = this.owner;
        // The indexes follow the order AttachMenuListener adds the items: request first, group
        // chat second.
        if (index != 0) {
            if (index == 1) {
                owner.pushScreen(new NewGroupChatScreen());
            }
        } else {
            owner.pushScreen(new ChatRequestListScreen());
        }
        owner.menuDialog.dismiss();
    }
}
