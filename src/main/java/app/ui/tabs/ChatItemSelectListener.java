/*
 * Opens the post menu for a long-pressed feed post, but only when the session belongs to a
 * moderator.
 */
package app.ui.tabs;

import android.view.View;

import app.ui.cards.TappableRecyclerView;
import d.y0.postedit.PostMenuDialog;
import app.worker.SessionManager;

public final class ChatItemSelectListener implements TappableRecyclerView.OnItemLongClickListener {

    public final HomeScreen owner;

    public ChatItemSelectListener(HomeScreen owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onItemLongClick(View view, int pos) {
        HomeScreen owner = this.owner;
        boolean handled;
        // For moderators, the menu opens on the post at the pressed position, and the press is
        // reported as handled.
        if (SessionManager.getInstance().moderator) {
            new PostMenuDialog(owner.context).showFor(owner.feedAdapter.getPostAt(pos));
            handled = true;
        } else {
            // For everyone else, false leaves the long press unconsumed.
            handled = false;
        }
        return handled;
    }
}
