package app.screens;

import android.view.View;

import app.adapters.feed.CommentItem;
import app.adapters.FeedItem;
import app.adapters.PostItem;
import app.chat.items.Post;
import app.chat.items.comments.Comment;
import app.chat.manager.ChatManager;
import app.ui.cards.TappableRecyclerView;
import app.util.Helpers;
import app.worker.SessionManager;

/**
 * Routes taps in the feed comment list by item kind; items that are neither posts nor comments are
 * ignored.
 */
public final class MessageClickListener implements TappableRecyclerView.OnItemClickListener {
    public final FeedCommentScreen screen;

    public MessageClickListener(FeedCommentScreen feedCommentScreen) {
        this.screen = feedCommentScreen;
    }

    @Override
    public final void onItemClick(View view, int i) {
        FeedCommentScreen screen = this.screen;
        FeedItem item = screen.adapter.getItem(i);
        if (item instanceof PostItem) {
            Post post = ((PostItem) item).post;
            // Tapping one's own post opens the own-profile screen instead of a chat with oneself.
            if (post.getAuthorId() == SessionManager.getInstance().userId) {
                screen.presentFragment(OwnProfileScreen.newInstance(false));
            } else if (ChatManager.getInstance().isBlocked(post.getAuthorId())) {
                screen.openUserProfile(false, true, post.getAuthorId());
            } else {
                // Header and footer are slid back into place before the chat opens.
                screen.headerView.setTranslationY(0.0F);
                screen.footerView.setTranslationY(0.0F);
                // Chat key example: post 42 gives "post42"; posts pass 1 here where comments pass
                // 4.
                screen.openChat(post.getAuthorId(), Helpers.newBuilder("post").append(post.getId()).toString(), 1, post.getId(), null);
            }
        } else if (item instanceof CommentItem) {
            Comment comment = ((CommentItem) item).comment;
            // Taps on one's own comment do nothing at all.
            if (comment.getAuthorId() != SessionManager.getInstance().userId) {
                if (ChatManager.getInstance().isBlocked(comment.getAuthorId())) {
                    screen.openUserProfile(false, true, comment.getAuthorId());
                } else {
                    screen.headerView.setTranslationY(0.0F);
                    screen.footerView.setTranslationY(0.0F);
                    // Key example: comment 7 on post 42 gives "comment42_7".
                    screen.openChat(comment.getAuthorId(), Helpers.newBuilder("comment").append(comment.getPostId()).append("_").append(comment.getId()).toString(), 4, comment.getPostId(), null);
                }
            }
        }
    }
}
