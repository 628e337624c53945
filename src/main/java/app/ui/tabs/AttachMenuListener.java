/*
 * Opens the chats screen's action menu when item 0 is tapped; any other index does nothing. The
 * menu is built once with a request entry and a create-group-chat entry, and MenuItemListener
 * receives the choice.
 */
package app.ui.tabs;

import com.tellaria.R;

import app.ui.cards.TitledStickerView;
import app.ui.dialog.ActionMenu;

public final class AttachMenuListener implements TitledStickerView.OnItemClickListener {

    public final ChatsScreen owner;

    public AttachMenuListener(ChatsScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(int index) {
        ChatsScreen owner = this.owner;
        if (index == 0) {
            // The dialog is cached on the screen. Items are added only on first use, so repeated
            // taps do not add duplicate entries.
            if (owner.menuDialog == null) {
                (owner.menuDialog = new ActionMenu(owner.context)).addItem(R.drawable.ic_request, R.string.request);
                owner.menuDialog.addItem(R.drawable.ic_group_chat, R.string.create_group_chat);
                owner.menuDialog.listener = new MenuItemListener(owner);
            }
            // The toolbar is recreated on every tap, before the menu is shown.
            owner.createToolbar();
            owner.menuDialog.show();
        }
    }
}
