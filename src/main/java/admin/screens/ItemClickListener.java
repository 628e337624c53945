/*
 * Opens the post menu for a tapped feed item, only when DataLoader allows moderating posts;
 * otherwise taps do nothing.
 */
package admin.screens;

import android.view.View;

import app.ui.cards.TappableRecyclerView;
import app.data.admin.DataLoader;
import d.y0.postedit.PostMenuDialog;
import app.chat.items.Post;

public final class ItemClickListener implements TappableRecyclerView.OnItemClickListener {
    public final AdminFeedScreen owner;

    public ItemClickListener(AdminFeedScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(View view, int position) {
        if (DataLoader.getInstance().canModeratePosts()) {
            Post post = owner.feedAdapter.items.get(position);
            // The dialog is created once, stored on the screen and reused for later taps.
            if (owner.feedHolder == null)
                owner.feedHolder = new PostMenuDialog(owner.context);
            owner.feedHolder.showFor(post);
        }
    }
}
