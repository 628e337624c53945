/*
 * Long-pressing a row of the search screen's chat list opens a one-item menu offering to delete
 * that chat. DeleteChatListener receives the screen, the pressed chat and the menu itself.
 */
package app.ui.tabs;

import android.view.View;

import com.tellaria.R;

import app.ui.cards.TappableRecyclerView;
import app.ui.dialog.ActionMenu;
import app.chat.items.ChatListItem;

public final class ChatItemLongClickListener implements TappableRecyclerView.OnItemLongClickListener {

    public final SearchScreen owner;

    public ChatItemLongClickListener(SearchScreen owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onItemLongClick(View view, int pos) {
        SearchScreen owner = this.owner;
        // The position indexes the adapter's items directly. A new menu is built on every long
        // press.
        ChatListItem item = owner.chatAdapter.items.get(pos);
        ActionMenu dialog = new ActionMenu(owner.context);
        dialog.addItem(R.drawable.ic_trash, R.string.delete_chat);
        dialog.listener = new DeleteChatListener(owner, item, dialog);
        dialog.show();
        // Returning true marks the long press as consumed.
        return true;
    }
}
