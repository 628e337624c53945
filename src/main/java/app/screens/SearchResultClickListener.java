/*
 * Member-list tap handler for ChatGroupScreen. Only a row whose item type is 5 acts: ChatManager
 * leaves the group by its id, and then the screen navigates back. Taps on any other row do
 * nothing.
 */
package app.screens;

import android.view.View;

import app.chat.ChatManager;
import app.ui.cards.TappableRecyclerView;

public final class SearchResultClickListener implements TappableRecyclerView.OnItemClickListener {
    public final ChatGroupScreen screen;

    @Override
    public final void onItemClick(View view, int position) {
        final ChatGroupScreen screen = this.screen;

        if (screen.memberAdapter.items.get(position).type == 5) {
            ChatManager.getInstance().leaveGroup(screen.groupInfo.getId());
            screen.navigateBack();
        }
    }

    public SearchResultClickListener(ChatGroupScreen screen) {
        this.screen = screen;
    }
}
