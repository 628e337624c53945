/*
 * Builds the feed tab: a title bar, a pull-to-refresh container holding the feed list, and a
 * floating compose button in the bottom end corner. Feed data arrives as event bus events,
 * registered in onContentReady and unregistered in onPostStart. A load replaces the adapter's
 * content, while single-item events add, update or remove rows. Until the first load the list
 * shows a SpacerAdapter, which is swapped for feedAdapter when data arrives. FeedScrollListener
 * reads needsReload, layoutManager, feedAdapter and composeButton from here to page older posts
 * and slide the button.
 */
package app.ui.tabs;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellaria.Application;
import com.tellaria.R;
import com.widget.FrameLayout;

import java.nio.ByteBuffer;

import app.adapters.FeedAdapter;
import app.adapters.SpacerAdapter;
import app.chat.data.Record;
import app.chat.data.Snapshot;
import app.chat.items.ChatListItem;
import app.chat.items.FolderList;
import app.chat.items.Post;
import app.controller.PostController;
import app.controller.ThemeManager;
import app.core.Dimens;
import app.core.EventBus;
import app.drawables.ShadowCircleDrawable;
import app.layout.LayoutFactory;
import app.ui.base.OverlayFragment;
import app.ui.cards.IconBadgeView;
import app.ui.cards.SimpleContainer;
import app.ui.cards.TappableRecyclerView;
import app.ui.cards.TitledStickerView;
import app.ui.dialog.ActionSheetDialog;
import app.worker.SessionManager;

/**
 * Feed screen.
 */
public class HomeScreen extends OverlayFragment implements EventBus.EventObserver {

    /**
     * Create button.
     */
    public IconBadgeView composeButton;

    /**
     * Feed list and feed adapter.
     */
    public TappableRecyclerView feedList;
    public LinearLayoutManager layoutManager;
    /**
     * Created with the fragment rather than in createContent, so its items outlive a rebuilt view
     * and are attached at once when present.
     */
    public final FeedAdapter feedAdapter = new FeedAdapter();

    /**
     * Refresh layout.
     */
    public SimpleContainer refreshLayout;

    /**
     * Ad feed helper and pending refresh task.
     */
    public ActionSheetDialog filterDialog = null;
    /**
     * Holds the delayed refresh posted by onDelayedVisible, so it can be removed before a new post
     * and in onPostStart.
     */
    public Runnable pendingTask = null;

    /**
     * Scroll threshold and pending reload flag.
     */
    public static final int SCROLL_THRESHOLD = Dimens.BUTTON_SIZE + Dimens.BUTTON_MARGIN;
    /**
     * Starts true, is set again after each feed load, and is cleared by FeedScrollListener when it
     * clears the cache on idle.
     */
    public boolean needsReload = true;

    @Override
    public void F(Bundle savedInstanceState) {
        super.F(savedInstanceState);
        PostController.getInstance().clearCache();
    }

    @Override
    public String getScreenName() {

        return "HomeScreen";
    }

    @Override
    public void onLeave() {
        // Acts only once createContent has run: it jumps to the top, shows the spinner and
        // requests a full refresh.
        if (refreshLayout != null && layoutManager != null) {
            refreshLayout.setRefreshing(true);
            layoutManager.scrollToPosition(0);
            PostController.getInstance().refresh(true, true);
        }
    }

    @Override
    public void onContentReady() {

        EventBus.getInstance().register(this, EventBus.EVENT_FEED_LOADED);
        EventBus.getInstance().register(this, EventBus.EVENT_FEED_POST_UPDATED);
        EventBus.getInstance().register(this, EventBus.EVENT_FEED_ITEM_ADDED);
        EventBus.getInstance().register(this, EventBus.EVENT_FEED_ITEM_REMOVED);
    }

    @Override
    public void onDelayedVisible() {

        // Removing the earlier callback first keeps at most one RefreshTask pending, and it runs
        // 200 ms later.
        if (feedAdapter.getItemCount() == 0) {
            PostController.getInstance().clearCache();
            Application.removeCallbacks(pendingTask);
            Application.postDelayed(pendingTask = RefreshTask.INSTANCE, 200L);
        }
    }

    @Override
    public void onEvent(int eventType, Object... extras) {
        if (eventType == EventBus.EVENT_FEED_LOADED) {
            final boolean reset = (boolean) extras[2];
            // The item count is read before updateFeed, so it reflects the adapter before this
            // load. A non-reset load into an empty adapter asks for another refresh with the
            // spinner left on; any other load stops the spinner.
            if (!reset && feedAdapter.getItemCount() == 0) {
                refreshLayout.setRefreshing(true);
                PostController.getInstance().refresh(true, true);
            } else {
                refreshLayout.setRefreshing(false);
            }

            feedAdapter.updateFeed((FolderList) extras[0]);

            // The first load swaps the spacer for feedAdapter and scrolls to the top. Later loads
            // scroll to the top only when they reset.
            if (!(feedList.getAdapter() instanceof FeedAdapter)) {
                feedList.setAdapter(feedAdapter);
                layoutManager.scrollToPosition(0);
            } else if (reset) {
                layoutManager.scrollToPosition(0);
            }

            // Re-arms the cache clear that FeedScrollListener runs once scrolling next goes idle.
            if (!needsReload) {
                needsReload = true;
            }
        } else if (eventType == EventBus.EVENT_FEED_POST_UPDATED) {
            // A raw Snapshot is wrapped in a Post with its flag set to true; a Post is used as it
            // is, and any other type is ignored.
            if (extras[0] instanceof Snapshot) {
                feedAdapter.updateCurrentPost(new Post((Snapshot) extras[0], true));
            } else if (extras[0] instanceof Post) {
                feedAdapter.updateCurrentPost((Post) extras[0]);
            }
        } else if (eventType == EventBus.EVENT_FEED_ITEM_ADDED) {
            final FeedAdapter.FeedItem item = (FeedAdapter.FeedItem) extras[0];
            // The shared loadingItem is never appended here. Any other item goes to the end, and
            // its new last index is passed to feedAdapter.e.
            if (item != FeedAdapter.loadingItem) {
                feedAdapter.items.add(item);
                feedAdapter.e(feedAdapter.items.size() - 1);
            }
        } else if (eventType == EventBus.EVENT_FEED_ITEM_REMOVED) {
            // extras[0] must be a boxed Integer position. The int argument picks List.remove by
            // index, which throws if the position is out of range.
            final int position = (int) extras[0];
            feedAdapter.items.remove(position);
            feedAdapter.a.f(position, 1);
        }
    }

    @Override
    public View createContent() {

        // Construct main container.
        final FrameLayout container = new FrameLayout(context);

        // Construct header item.
        TitledStickerView titleBar = new TitledStickerView(context);
        titleBar.setTitle(R.string.feed);
        container.addView(titleBar);

        // Construct refresh.
        refreshLayout = new SimpleContainer(context);
        // Every screen shares the same RefreshOnceTask instance.
        refreshLayout.setOnRefreshListener(RefreshOnceTask.INSTANCE);

        // Construct feed list.
        feedList = new TappableRecyclerView(context);
        // A rebuilt view whose adapter already holds items shows them at once, without waiting for
        // a load event.
        if (feedAdapter.getItemCount() > 0) {
            feedList.setAdapter(feedAdapter);
        } else {
            feedList.setAdapter(new SpacerAdapter());
        }
        feedList.setOnItemClickListener(new ChatItemClickListener(this));

        // Checked only when the view is built, so a later change to the moderator flag takes
        // effect only on the next createContent.
        if (SessionManager.getInstance().moderator) {
            feedList.setOnItemLongClickListener(new ChatItemSelectListener(this));
        }

        feedList.setOnScrollListener(new FeedScrollListener(this));

        // The returned manager is kept for scroll-to-top and for FeedScrollListener's
        // last-visible-position check.
        layoutManager = feedList.useLinearLayout(RecyclerView.VERTICAL, false);
        // Add feed list to refresh and main.
        refreshLayout.addView(feedList, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // The top margin of TitledStickerView.getTotalHeight() places the feed just below the
        // title bar.
        container.addView(refreshLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                0, TitledStickerView.getTotalHeight(), 0, 0));

        // Construct create button.
        composeButton = new IconBadgeView(context);
        // The button is BUTTON_SIZE square with a bottom margin of BUTTON_MARGIN. SCROLL_THRESHOLD
        // is their sum, so at full translation the button's top edge reaches the container's
        // bottom.
        composeButton.setSize(Dimens.ICON_SIZE);
        composeButton.setOnClickListener(new CreateChatClickListener(this));
        composeButton.setIcon(R.drawable.ic_edit, ThemeManager.getInstance().iconTint);
        composeButton.setBackground(ThemeManager.getInstance().applyRipple(
                new ShadowCircleDrawable(ThemeManager.getInstance().surface, Dimens.SHADOW_RADIUS),
                ThemeManager.getInstance().iconTint));
        // Add create button to main.
        container.addView(composeButton, new FrameLayout.LayoutParams(
                Dimens.BUTTON_SIZE,
                Dimens.BUTTON_SIZE, Gravity.END | Gravity.BOTTOM,
                0, 0, Dimens.TAB_PADDING, Dimens.BUTTON_MARGIN));

        return container;
    }

    /**
     * Opens a chat with a post's author when there is none yet: a chat record is built from the
     * author's details (id, name, chat kind, sticker, sex) and the chat screen opens on it, as
     * onFetchResult opens a fetched one. The chat comes into being with the first message sent.
     */
    public void requestChat(long userId, String name, int kind, String sticker, byte sex) {
        d.c1.a_2 builder = new d.c1.a_2(0);
        // The sticker and sex go into the chat's settings table, where ChatListItem reads them.
        int chatOffset = LayoutFactory.createChatInfo(builder, sticker, name, sex, 0);
        // A null name stores offset 0 instead of a string.
        int nameOffset = name != null ? builder.createString(name) : 0;
        // kind is narrowed to a byte, so values outside -128..127 wrap. The id is userId, and the
        // fields passed as zero stay empty.
        builder.finish(Record.createRecord(builder, userId, 0, nameOffset, 0L, (byte) 1, (byte) kind,
                0L, 0L, 0, 0, chatOffset));
        // The finished bytes are parsed back into a Record, so the ChatListItem reads the same
        // fields a fetched chat would.
        onFetchResult(true, true, userId,
                new ChatListItem(Record.parseRoot(ByteBuffer.wrap(builder.sizedByteArray()))));
    }

    @Override
    public void onPostStart() {

        // Cancels any refresh still pending from onDelayedVisible before dropping the four feed
        // events.
        Application.removeCallbacks(pendingTask);
        EventBus.getInstance().unregister(this, EventBus.EVENT_FEED_LOADED);
        EventBus.getInstance().unregister(this, EventBus.EVENT_FEED_POST_UPDATED);
        EventBus.getInstance().unregister(this, EventBus.EVENT_FEED_ITEM_ADDED);
        EventBus.getInstance().unregister(this, EventBus.EVENT_FEED_ITEM_REMOVED);
    }
}
