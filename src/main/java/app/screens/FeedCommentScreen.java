package app.screens;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import com.tellaria.R;
import com.widget.FrameLayout;

import app.adapters.FeedAdapter;
import app.chat.ChatManager;
import app.chat.data.Range;
import app.chat.items.ChatListItem;
import app.chat.items.Post;
import app.controller.FetchItemsTask;
import app.controller.PostController;
import app.controller.ThemeManager;
import app.core.Dimens;
import app.core.EventBus;
import app.ui.base.BaseFragment;
import app.ui.cards.ChildView;
import app.ui.cards.CommentInputView;
import app.ui.cards.TappableRecyclerView;
import app.ui.cards.TopBar;
import app.ui.dialog.ActionMenu;

/**
 * One post with its comments: the post on top, then the comments header and the comments, and a
 * comment field at the bottom. Taps on the post or a comment open a chat with its author; a long
 * press on a comment offers delete (own comment or own post) or reply. Comments the user sends
 * appear as the server confirms them (RANGE_LOADED) and go away on EVENT_COMMENT_DELETED.
 */
public class FeedCommentScreen extends BaseFragment implements EventBus.EventObserver {

    /** The post shown; set before the screen is pushed. */
    public Post post;
    public final FeedAdapter feedAdapter = new FeedAdapter();
    public TappableRecyclerView listView;
    public TopBar headerView;
    public FrameLayout footerView;
    public ReplyInput commentInput;
    /** The long-press menu of comments, built on first use. */
    public ActionMenu menu;

    /** The comment field with a "reply" line above it while a reply is being written. */
    public static class ReplyInput extends CommentInputView {
        public final ReplyIndicator replyIndicator;

        public ReplyInput(Context context) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);
            replyIndicator = new ReplyIndicator(context, this);
            addView(replyIndicator, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** "Reply" label; tapping it drops the reply target. */
    public static class ReplyIndicator extends ChildView {
        public ReplyIndicator(Context context, final CommentInputView input) {
            super(context);
            setText(R.string.reply);
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            setTextColor(ThemeManager.getInstance().accent);
            setPadding(Dimens.dp(16), Dimens.dp(6), Dimens.dp(16), 0);
            setVisibility(GONE);
            setOnClickListener(v -> {
                input.setReplyToCommentId(0L);
                setVisible(false);
            });
        }

        public void setVisible(boolean visible) {
            setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public View createContent() {
        Context context = this.context;
        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundColor(ThemeManager.getInstance().iconTint);

        listView = new TappableRecyclerView(context);
        listView.useLinearLayout(LinearLayout.VERTICAL, false);
        listView.setAdapter(feedAdapter);
        listView.setOnItemClickListener(new MessageClickListener(this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        listView.setPadding(0, TopBar.getTotalHeight(), 0, Dimens.dp(64));
        listView.setClipToPadding(false);
        layout.addView(listView, new FrameLayout.LayoutParams(-1, -1));

        footerView = new FrameLayout(context);
        footerView.setBackgroundColor(ThemeManager.getInstance().iconTint);
        commentInput = new ReplyInput(context);
        if (post != null) {
            commentInput.setPostId(post.getId());
        }
        footerView.addView(commentInput, new FrameLayout.LayoutParams(-1, -2));
        layout.addView(footerView, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));

        headerView = new TopBar(context);
        headerView.setTitle(R.string.comments);
        headerView.listener = new CheckedListener(this);
        headerView.hideActions();
        layout.addView(headerView, new FrameLayout.LayoutParams(-1, -2));

        feedAdapter.items.clear();
        if (post != null) {
            feedAdapter.items.add(new FeedAdapter.PostItem(post));
        }
        feedAdapter.items.add(FeedAdapter.commentsHeader);
        feedAdapter.notifyDataSetChanged();
        return layout;
    }

    /**
     * Opens the chat with userId; with no chat yet, a new one is started from the post or comment
     * named by key (logScreenEvent).
     */
    public void openChat(final long userId, final String key, final int source, final long postId, final String text) {
        ChatListItem chat = ChatManager.getInstance().findChat(userId);
        if (chat != null) {
            pushScreen(ChatScreen.newInstance(true, true, userId, chat));
        } else {
            ChatManager.getInstance().fetch(userId, item -> {
                if (item != null) {
                    pushScreen(ChatScreen.newInstance(true, true, userId, item));
                } else {
                    logScreenEvent(userId, key, source, postId, text);
                }
            });
        }
    }

    @Override
    public void onContentReady() {
        EventBus.getInstance().register(this, EventBus.RANGE_LOADED);
        EventBus.getInstance().register(this, EventBus.EVENT_COMMENT_DELETED);
        EventBus.getInstance().register(this, EventBus.ITEMS_LOADED);
        EventBus.getInstance().register(this, EventBus.EVENT_USER_UPDATED);
        EventBus.getInstance().register(this, EventBus.COMMENT_ADDED);
        // The post's comments are read from the server ("items.list") on the feed's thread.
        if (post != null) {
            PostController.executor.post(new FetchItemsTask(post.getId()));
        }
    }

    @Override
    public void onPostStart() {
        EventBus.getInstance().unregister(this, EventBus.RANGE_LOADED);
        EventBus.getInstance().unregister(this, EventBus.EVENT_COMMENT_DELETED);
        EventBus.getInstance().unregister(this, EventBus.ITEMS_LOADED);
        EventBus.getInstance().unregister(this, EventBus.EVENT_USER_UPDATED);
        EventBus.getInstance().unregister(this, EventBus.COMMENT_ADDED);
    }

    @Override
    public void onEvent(int id, Object... args) {
        if (id == EventBus.ITEMS_LOADED) {
            // The comments of this post as the server has them (args: post id, comment list).
            if (post != null && (Long) args[0] == post.getId()) {
                @SuppressWarnings("unchecked")
                List<Range> comments = (List<Range>) args[1];
                feedAdapter.updateReviews(comments);
            }
        } else if (id == EventBus.RANGE_LOADED) {
            Range range = (Range) args[0];
            // Only stored comments of this post: field 3 is the post id, max the comment id.
            if (post == null || range == null || PostController.postIdOf(range) != post.getId() || range.max() == 0) {
                return;
            }
            commentInput.replyIndicator.setVisible(false);
            for (int i = 0; i < feedAdapter.items.size(); i++) {
                FeedAdapter.FeedItem item = feedAdapter.items.get(i);
                if (item instanceof FeedAdapter.ReviewItem && ((FeedAdapter.ReviewItem) item).review.max() == range.max()) {
                    feedAdapter.items.set(i, new FeedAdapter.ReviewItem(range));
                    feedAdapter.notifyItemChanged(i);
                    return;
                }
            }
            feedAdapter.items.add(new FeedAdapter.ReviewItem(range));
            feedAdapter.notifyItemInserted(feedAdapter.items.size() - 1);
        } else if (id == EventBus.COMMENT_ADDED) {
            // A comment was sent from the field: the field is emptied for the next one.
            commentInput.inputField.setText("");
        } else if (id == EventBus.EVENT_USER_UPDATED) {
            // A loaded author: the rows showing that user are drawn again with the name.
            long userId = (Long) args[0];
            for (int i = 0; i < feedAdapter.items.size(); i++) {
                FeedAdapter.FeedItem item = feedAdapter.items.get(i);
                if (item instanceof FeedAdapter.ReviewItem && ((FeedAdapter.ReviewItem) item).review.min() == userId
                        || item instanceof FeedAdapter.PostItem && ((FeedAdapter.PostItem) item).post.getAuthorId() == userId) {
                    feedAdapter.notifyItemChanged(i);
                }
            }
        } else if (id == EventBus.EVENT_COMMENT_DELETED) {
            long commentId = (Long) args[0];
            for (int i = 0; i < feedAdapter.items.size(); i++) {
                FeedAdapter.FeedItem item = feedAdapter.items.get(i);
                if (item instanceof FeedAdapter.ReviewItem && ((FeedAdapter.ReviewItem) item).review.seen() == commentId) {
                    feedAdapter.items.remove(i);
                    feedAdapter.notifyItemRemoved(i);
                    return;
                }
            }
        }
    }

    @Override
    public String getScreenName() {
        return "FeedCommentScreen";
    }
}
