/*
 * Shows chat requests in a list below a top bar, with a hidden empty-state view above both.
 * onContentReady subscribes the screen and the list to bus topics and loads chats if the list is
 * empty, and onPostStart removes exactly those subscriptions. onEvent fills, extends or shrinks
 * the list from those events and leaves the screen once a removal empties it. Leaving requests an
 * app review when canShowRating allows, and otherwise finishes the activity.
 */
package app.screens;

import android.view.View;

import com.tellaria.R;
import com.widget.FrameLayout;

import app.chat.items.ChatListItem;
import app.chat.data.Record;
import app.chatlist.ChatListView;
import app.chat.ChatManager;
import app.core.Dimens;
import app.core.EventBus;
import app.ui.base.BaseFragment;
import app.ui.cards.EmptyStateView;
import app.ui.cards.TopBar;

import java.util.List;

public class ChatRequestListScreen extends BaseFragment implements EventBus.EventObserver {

    public ChatListView chatList;
    public FrameLayout container;
    public EmptyStateView emptyView;
    public boolean loaded = false;

    @Override
    public void onContentReady() {
        if (canShowRating()) {
            requestAppReview();
        }
        // Each registration here has a matching unregister in onPostStart, so the two lists must
        // be kept in step.
        EventBus.getInstance().register(this, EventBus.CHATS_LOADED);
        EventBus.getInstance().register(this, EventBus.CHAT_UPDATED);
        EventBus.getInstance().register(this, EventBus.requestRemoved);
        if (chatList != null) {
            if (chatList.isEmpty()) {
                // Only an empty list triggers a load, so a list that already has items keeps them.
                ChatManager.getInstance().load(false, 0, 0L, 0L, true);
            }
            EventBus.getInstance().register(chatList, EventBus.MESSAGE_RECEIVED);
            EventBus.getInstance().register(chatList, EventBus.UNREAD_CHANGED);
        }
    }

    @Override
    public void onEvent(int eventId, Object... args) {
        // Loaded chats replace all items only when the fourth argument is true; any other
        // CHATS_LOADED event matches no branch and is ignored.
        if (eventId == EventBus.CHATS_LOADED && (boolean) args[3]) {
            List<ChatListItem> chats = (List<ChatListItem>) args[0];
            chatList.setItems(chats);
            return;
        }
        if (eventId == EventBus.CHAT_UPDATED) {
            Object data = args[0];
            // A ready item is added as is, a raw Record is wrapped in a new ChatListItem first,
            // and any other payload is ignored.
            if (data instanceof ChatListItem) {
                chatList.addItem((ChatListItem) data);
            } else if (data instanceof Record) {
                Record chatList = (Record) data;
                ChatListItem item = new ChatListItem(chatList);
                this.chatList.addItem(item);
            }
        } else if (eventId == EventBus.requestRemoved) {
            Long peerId = (Long) args[0];
            chatList.removeItem(peerId);
            // Removing the last request closes the screen instead of leaving an empty list.
            if (chatList.isEmpty()) {
                navigateBack();
            }
        }
    }

    @Override
    public void navigateBack() {
        super.navigateBack();
        if (canShowRating()) {
            requestAppReview();
        } else {
            finishActivity();
        }
    }

    @Override
    public View createContent() {
        container = new FrameLayout(context);
        chatList = new ChatListView(context, true, this);
        chatList.setCallback(new ToggleVisibilityListener(this));
        // The list is offset by the status bar height plus the top bar height, so its first row
        // starts below the bar that is added next.
        FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(-1, -1, 0, Dimens.statusBarHeight() + TopBar.BAR_HEIGHT, 0, 0);
        container.addView(chatList, listParams);
        TopBar topBar = new TopBar(context);
        topBar.setTitle(R.string.request);
        topBar.listener = new ChatRequestListTopBarListener(this);
        topBar.hideActions();
        container.addView(topBar, new FrameLayout.LayoutParams(-1, -2));
        emptyView = new EmptyStateView(context);
        emptyView.setVisibility(View.GONE);
        emptyView.setCallback(new ScreenBinding(this));
        container.addView(emptyView, new FrameLayout.LayoutParams(-1, -2));
        return container;
    }

    @Override
    public void onPostStart() {
        EventBus.getInstance().unregister(this, EventBus.CHATS_LOADED);
        EventBus.getInstance().unregister(this, EventBus.CHAT_UPDATED);
        EventBus.getInstance().unregister(this, EventBus.requestRemoved);
        if (chatList != null) {
            EventBus.getInstance().unregister(chatList, EventBus.MESSAGE_RECEIVED);
            EventBus.getInstance().unregister(chatList, EventBus.UNREAD_CHANGED);
        }
    }

    @Override
    public String getScreenName() {
        return "ChatRequestListScreen";
    }
}
