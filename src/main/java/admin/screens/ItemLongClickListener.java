/*
 * On a long press, opens the edit dialog for a feed post with its display name preloaded, if
 * DataLoader allows editing posts.
 */
package admin.screens;

import android.view.View;

import com.tellaria.Application;

import app.ui.cards.TappableRecyclerView;
import app.data.admin.DataLoader;
import app.ui.dialog.ActionDialog;
import d.y0.postedit.EditPostDialog;
import d.y0.postedit.PollRunnable;
import app.chat.items.Post;

public final class ItemLongClickListener implements TappableRecyclerView.OnItemLongClickListener {
    public final AdminFeedScreen owner;

    public ItemLongClickListener(AdminFeedScreen owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onItemLongClick(View view, int position) {
        // Returning false leaves the long press unconsumed when editing is not allowed.
        if (!DataLoader.getInstance().canEditPosts())
            return false;
        Post post = owner.feedAdapter.items.get(position);
        if (owner.feedPanel == null)
            owner.feedPanel = new EditPostDialog(owner.context);
        EditPostDialog dialog = owner.feedPanel;
        dialog.post = post;
        // The reused dialog is cleared first, so text from a previous post does not carry over.
        dialog.input.clearText();
        dialog.input.getText().append(post.getDisplayName());
        if (!dialog.isShowing())
            dialog.show();
        // PollRunnable is posted after SHOW_DELAY on every long press, even when the dialog was
        // already showing.
        Application.postDelayed(new PollRunnable(dialog), ActionDialog.SHOW_DELAY);
        return true;
    }
}
