/*
 * Handles taps on rows of the feed comment screen by looking up the tapped item in the feed
 * adapter. For a post item, it opens the profile editor when the user is the author, a fetched
 * profile when the author is blocked, and otherwise a chat with the author. For a review item, it
 * does the same for other users' comments and ignores the user's own. Items of any other type are
 * ignored.
 */
package app.screens;

import android.view.View;

import app.adapters.FeedAdapter.ReviewItem;
import app.adapters.FeedAdapter.FeedItem;
import app.adapters.FeedAdapter.PostItem;
import app.chat.items.Post;
import app.chat.data.Range;
import app.chat.ChatManager;
import app.controller.PostController;
import app.ui.cards.TappableRecyclerView;
import app.util.Helpers;
import app.worker.SessionManager;

public final class MessageClickListener implements TappableRecyclerView.OnItemClickListener {
    public final FeedCommentScreen screen;

    public MessageClickListener(FeedCommentScreen feedCommentScreen) {
        this.screen = feedCommentScreen;
    }

    @Override
    public final void onItemClick(View view, int i) {
        FeedCommentScreen screen = this.screen;
        FeedItem item = screen.feedAdapter.getItem(i);
        if (item instanceof PostItem) {
            Post post = ((PostItem) item).post;
            if (post.getAuthorId() == SessionManager.getInstance().userId) {
                screen.pushScreen(new EditProfileScreen());
            } else if (ChatManager.getInstance().isBlocked(post.getAuthorId())) {
                screen.fetchAndPush(false, true, post.getAuthorId());
            } else {
                // The header and footer are moved back to translation 0 before the chat opens.
                screen.headerView.setTranslationY(0.0F);
                screen.footerView.setTranslationY(0.0F);
                // The chat key is "post" followed by the post id with type 1; for example, post 42
                // gives "post42".
                screen.openChat(post.getAuthorId(), Helpers.newBuilderWith("post").append(post.getId()).toString(), 1, post.getId(), null);
            }
        } else if (item instanceof ReviewItem) {
            // For a review, min() is used as the commenter's id and max() as the part after the
            // underscore. For example, post id 42 with max 7 gives "comment42_7" with type 4.
            Range comment = ((ReviewItem) item).review;
            // Tapping a comment the signed-in user wrote does nothing.
            if (comment.min() != SessionManager.getInstance().userId) {
                if (ChatManager.getInstance().isBlocked(comment.min())) {
                    screen.fetchAndPush(false, true, comment.min());
                } else {
                    screen.headerView.setTranslationY(0.0F);
                    screen.footerView.setTranslationY(0.0F);
                    screen.openChat(comment.min(), Helpers.newBuilderWith("comment").append(PostController.postIdOf(comment)).append("_").append(comment.max()).toString(), 4, PostController.postIdOf(comment), null);
                }
            }
        }
    }
}
