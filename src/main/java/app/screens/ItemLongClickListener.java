/*
 * Long-press handler for the comment feed. For review items it opens one action menu kept on the
 * screen, showing delete or reply depending on whether the current user owns the review or the
 * post.
 */
package app.screens;

import android.view.View;

import com.tellaria.R;

import app.adapters.FeedAdapter;
import app.ui.cards.TappableRecyclerView;
import app.ui.dialog.ActionMenu;
import app.chat.data.Range;
import app.worker.SessionManager;

public final class ItemLongClickListener implements TappableRecyclerView.OnItemLongClickListener {
    public final FeedCommentScreen screen;

    public ItemLongClickListener(FeedCommentScreen screen) {
        this.screen = screen;
    }

    @Override
    public final boolean onItemLongClick(View view, int position) {
        FeedCommentScreen commentScreen = this.screen;
        FeedAdapter.FeedItem item = commentScreen.feedAdapter.getItem(position);
        boolean handled;
        if (item instanceof FeedAdapter.ReviewItem) {
            FeedAdapter.ReviewItem reviewItem = (FeedAdapter.ReviewItem) item;
            Range review = reviewItem.review;
            // The menu is built once per screen and then reused. Item 0 is delete and item 1 is
            // reply, by the order they are added here.
            if (commentScreen.menu == null) {
                commentScreen.menu = new ActionMenu(commentScreen.context);
                commentScreen.menu.addItem(R.drawable.ic_trash, R.string.delete);
                commentScreen.menu.addItem(R.drawable.ic_reply, R.string.reply);
            }

            // Delete is offered when the current user id equals review.min() or the post's author
            // id. Any other user sees only reply.
            if (review.min() != SessionManager.getInstance().userId && commentScreen.post.getAuthorId() != SessionManager.getInstance().userId) {
                commentScreen.menu.hideItem(0);
                commentScreen.menu.showItem(1);
            } else {
                commentScreen.menu.showItem(0);
                commentScreen.menu.hideItem(1);
            }

            ActionMenu menu = commentScreen.menu;
            // The listener is replaced on every long press, so the chosen action gets this
            // position and review.
            menu.listener = new CommentActionListener(commentScreen, position, review);
            menu.show();
            handled = true;
        } else {
            // Other item types return false, which leaves the long press unconsumed.
            handled = false;
        }

        return handled;
    }
}
