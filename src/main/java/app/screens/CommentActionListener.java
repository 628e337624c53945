/*
 * Acts on the option picked in a comment's menu. Index 0 removes the comment's row from the feed,
 * refreshes the comment stats, starts a CommentDeleteTask and posts EVENT_COMMENT_DELETED on the
 * event bus. Index 1 fills the screen's comment input with a reply target and a name. Any other
 * index does nothing but close the menu, and the menu is closed in every case.
 */
package app.screens;

import app.adapters.FeedAdapter;
import app.chat.data.Range;
import app.chat.items.Profile;
import app.controller.CommentStats;
import app.controller.UserDatabase;
import app.core.EventBus;
import app.core.requests.CommentDeleteTask;
import app.ui.dialog.ActionMenu;

/**
 * Handles the option picked in a comment's option dialog.
 */
public final class CommentActionListener implements ActionMenu.ActionListener {
    public final FeedCommentScreen screen;
    /**
     * Used only as an adapter position: the index removed from feedAdapter.items and the start
     * passed to notifyItemRangeRemoved.
     */
    public final int commentId;
    /**
     * Read three ways: min() is looked up as the user whose name goes in the reply, max() is both
     * the reply target and the user id sent on delete, and seen() is the comment id sent on
     * delete.
     */
    public final Range comment;

    public CommentActionListener(FeedCommentScreen screen, int commentId,
                                 Range comment) {
        this.screen = screen;
        this.commentId = commentId;
        this.comment = comment;
    }

    @Override
    public final void onOptionSelected(int optionIndex) {
        if (optionIndex != 0) {
            if (optionIndex == 1) {
                Profile userProfile = UserDatabase.getInstance()
                        .getUserOrPlaceholder(comment.min());
                screen.commentInput.setReplyToCommentId(comment.max());
                screen.commentInput.setReplyName(userProfile.getName());
                screen.commentInput.replyIndicator.setVisible(true);
            }
        } else {
            FeedAdapter feedAdapter = screen.feedAdapter;
            // The row is removed first and then reported at the same position with a count of 1,
            // so the adapter's data and the notification agree.
            feedAdapter.items.remove(this.commentId);
            feedAdapter.notifyItemRangeRemoved(this.commentId, 1);
            CommentStats.refresh();
            long commentId = comment.seen();
            long userId = comment.max();
            new CommentDeleteTask(commentId, userId).execute();
            EventBus.getInstance().post(
                    EventBus.EVENT_COMMENT_DELETED, commentId, userId);
        }
        screen.menu.dismiss();
    }
}
