package app.ui.tabs;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tellaria.Application;
import com.tellaria.R;
import com.widget.FrameLayout;

import java.util.List;

import app.chat.ChatManager;
import app.chat.items.ChatListItem;
import app.chatlist.ChatListView;
import app.controller.RefreshScheduler;
import app.controller.SearchController;
import app.controller.ThemeManager;
import app.core.Dimens;
import app.core.EventBus;
import app.screens.ChatScreen;
import app.ui.base.BaseFragment;
import app.ui.cards.ChildView;
import app.ui.cards.DimmableButton;
import app.ui.cards.FormLayout;
import app.ui.cards.SegmentedTabBar;
import app.ui.cards.TappableRecyclerView;
import app.ui.cards.TitledStickerView;

/**
 * Partner search: the filter panel (whom to look for, flirting allowed, the full filters screen,
 * leaving the search), the animated "Search..." line with the number of users the filters find,
 * and the chats the search has brought. The title bar's action shows or hides the panel; the panel
 * folds away by itself once results arrive. A tap on a result opens its chat, a long press offers
 * to delete it.
 */
public class SearchScreen extends BaseFragment implements EventBus.EventObserver {

    /** The panel folds away this long after results arrive. */
    public static final long PANEL_HIDE_DELAY = 1500L;

    public TitledStickerView titleBar;
    public FormLayout panel;
    public TypingView typingView;
    public ResultList resultList;
    public final ResultAdapter chatAdapter = new ResultAdapter();
    public Runnable pendingPanelTask;

    @Override
    public String getScreenName() {
        return "SearchScreen";
    }

    @Override
    public View createContent() {
        final FrameLayout container = new FrameLayout(context);
        final SearchController controller = SearchController.getInstance();

        titleBar = new TitledStickerView(context);
        titleBar.setTitle(R.string.search);
        titleBar.setAction(R.drawable.ic_filters);
        titleBar.setOnClickListener((TitledStickerView.OnItemClickListener) index -> setPanelVisible(panel.getVisibility() != View.VISIBLE));
        container.addView(titleBar);

        final FormLayout column = new FormLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);

        panel = new FormLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(Dimens.sidePadding, Dimens.padding, Dimens.sidePadding, Dimens.padding);

        // Whom to look for. The stored choice is shown before the listener is set, so showing it
        // does not store it again and start a search.
        SegmentedTabBar sexBar = new SegmentedTabBar(context);
        for (int title : app.ui.dialog.ActionSheetDialog.CHOICES) {
            sexBar.addSegmentRes(title);
        }
        sexBar.setSelectedIndex(controller.getSex());
        sexBar.setCallback(SexSelectListener.INSTANCE);
        panel.addView(sexBar, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT,
                FormLayout.LayoutParams.WRAP_CONTENT));

        CheckBox vulgarBox = new CheckBox(context);
        vulgarBox.setText(R.string.vulgar_warn);
        vulgarBox.setTextColor(ThemeManager.getInstance().primaryColor);
        vulgarBox.setChecked(controller.isVulgar());
        vulgarBox.setOnCheckedChangeListener(VulgarCheckListener.INSTANCE);
        panel.addView(vulgarBox, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT,
                FormLayout.LayoutParams.WRAP_CONTENT, 0, Dimens.padding, 0, 0));

        DimmableButton filtersButton = new DimmableButton(context);
        filtersButton.setText(R.string.filters);
        filtersButton.setOnClickListener(new InviteClickListener(this));
        panel.addView(filtersButton, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT,
                Dimens.buttonHeight, 0, Dimens.padding, 0, 0));

        DimmableButton clearButton = new DimmableButton(context);
        clearButton.setText(R.string.delete);
        clearButton.setOnClickListener(new ChatClickListener(this));
        panel.addView(clearButton, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT,
                Dimens.buttonHeight, 0, Dimens.padding, 0, 0));
        column.addView(panel, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT,
                FormLayout.LayoutParams.WRAP_CONTENT));

        typingView = new TypingView(context);
        typingView.setPadding(Dimens.sidePadding, Dimens.padding, Dimens.sidePadding, Dimens.padding);
        typingView.setBaseText(controller.resultCount);
        column.addView(typingView, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT,
                FormLayout.LayoutParams.WRAP_CONTENT));

        resultList = new ResultList(context);
        resultList.setAdapter(chatAdapter);
        resultList.useLinearLayout(RecyclerView.VERTICAL, false);
        resultList.setOnItemClickListener((view, position) -> openResult(position));
        resultList.setOnItemLongClickListener(new ChatItemLongClickListener(this));
        column.addView(resultList, new FormLayout.LayoutParams(FormLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        container.addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, 0, TitledStickerView.getTotalHeight(), 0, 0));
        return container;
    }

    @Override
    public void onContentReady() {
        EventBus.getInstance().register(this, EventBus.SEARCH_RESULTS_LOADED);
        EventBus.getInstance().register(this, EventBus.SEARCH_REFRESH_SCHEDULED);
        EventBus.getInstance().register(this, EventBus.EVENT_SEARCH_COUNT_CHANGED);
        EventBus.getInstance().register(this, EventBus.CHAT_UPDATED);
        EventBus.getInstance().register(this, EventBus.EVENT_CHAT_REMOVED);
        typingView.restart();
        // Stored results show first, then the fresh ones; the count of users found follows.
        SearchController.getInstance().setVulgar(false);
        // Searching puts the user in search (search.set, on each filter change below); the
        // delete button takes the user out again (ClearChatTask, search.clear).
        SearchController.getInstance().setEnabled(true);
        SearchController.getInstance().scheduleRefresh();
    }

    @Override
    public void onPostStart() {
        EventBus.getInstance().unregister(this, EventBus.SEARCH_RESULTS_LOADED);
        EventBus.getInstance().unregister(this, EventBus.SEARCH_REFRESH_SCHEDULED);
        EventBus.getInstance().unregister(this, EventBus.EVENT_SEARCH_COUNT_CHANGED);
        EventBus.getInstance().unregister(this, EventBus.CHAT_UPDATED);
        EventBus.getInstance().unregister(this, EventBus.EVENT_CHAT_REMOVED);
        Application.removeCallbacks(pendingPanelTask);
        if (typingView != null) {
            typingView.stop();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onEvent(int eventType, Object... extras) {
        if (eventType == EventBus.SEARCH_RESULTS_LOADED) {
            // extras: the stats table, then the result chats.
            chatAdapter.items.clear();
            chatAdapter.items.addAll((List<ChatListItem>) extras[1]);
            chatAdapter.notifyDataSetChanged();
            typingView.stop();
            Application.removeCallbacks(pendingPanelTask);
            Application.postDelayed(pendingPanelTask = new ShowPanelTask(this), PANEL_HIDE_DELAY);
        } else if (eventType == EventBus.SEARCH_REFRESH_SCHEDULED) {
            // The filters changed: a new search is under way, under the new filters.
            if (SearchController.getInstance().isEnabled()) {
                new RefreshScheduler(SearchController.getInstance()).run();
            }
            Application.removeCallbacks(pendingPanelTask);
            typingView.restart();
        } else if (eventType == EventBus.EVENT_SEARCH_COUNT_CHANGED) {
            typingView.setBaseText(SearchController.getInstance().resultCount);
            // The count is in, so the results for the new filters are fetched.
            SearchController.getInstance().setVulgar(true);
        } else if (eventType == EventBus.CHAT_UPDATED && extras.length > 0 && extras[0] instanceof ChatListItem) {
            Application.postDelayed(new UpdateChatTask(this, ((ChatListItem) extras[0]).getId(), false), 0L);
        } else if (eventType == EventBus.EVENT_CHAT_REMOVED && extras.length > 0 && extras[0] instanceof Long) {
            Application.postDelayed(new UpdateChatTask(this, (Long) extras[0], true), 0L);
        }
    }

    /** Shows or hides the filter panel. */
    public void setPanelVisible(boolean visible) {
        if (panel != null) {
            panel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Opens the chat of the result at position. */
    public void openResult(int position) {
        if (!isBusy() && position >= 0 && position < chatAdapter.items.size()) {
            ChatListItem item = chatAdapter.items.get(position);
            pushScreen(ChatScreen.newInstance(false, true, item.getId(), item));
        }
    }

    /**
     * The "Search..." line: the base text (with the number of users found) followed by dots that
     * TypingAnimationListener adds one by one while a search is under way.
     */
    public static class TypingView extends ChildView {
        public final ValueAnimator animator = ValueAnimator.ofInt(0, 3);
        public CharSequence baseText;
        public int dotCount;

        public TypingView(Context context) {
            super(context);
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            setTextColor(ThemeManager.getInstance().primaryColor);
            setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            animator.setDuration(1200L);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new TypingAnimationListener(this));
        }

        /** "Search" alone, or "Search: 12" once the count of users found is known. */
        public void setBaseText(int found) {
            String title = getContext().getString(R.string.search);
            baseText = found > 0 ? title + ": " + found : title;
            if (!animator.isRunning()) {
                setText(baseText);
            }
        }

        /** Starts the dots over from the base text. */
        public void restart() {
            animator.cancel();
            dotCount = 0;
            setText(baseText);
            animator.start();
        }

        /** Stops the dots and leaves the base text. */
        public void stop() {
            animator.cancel();
            dotCount = 0;
            setText(baseText);
        }
    }

    /** The result chats, drawn with the chat list's rows. */
    public class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final java.util.ArrayList<ChatListItem> items = new java.util.ArrayList<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ChatListView.ChatRow row = new ChatListView.ChatRow(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            return new TappableRecyclerView.ItemHolder(row);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ChatListView.ChatRow) holder.itemView).bind(items.get(position), false);
        }

        public int indexOf(long id) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getId() == id) {
                    return i;
                }
            }
            return -1;
        }
    }

    /** The list of result chats. */
    public class ResultList extends TappableRecyclerView {
        public ResultList(Context context) {
            super(context);
        }

        /**
         * Brings the result for chat id up to date: removed drops its row, otherwise the row is
         * redrawn from the chat as ChatManager now holds it. Chats not among the results are
         * ignored.
         */
        public void update(long id, boolean removed) {
            int index = chatAdapter.indexOf(id);
            if (index < 0) {
                return;
            }
            if (removed) {
                chatAdapter.items.remove(index);
                chatAdapter.notifyItemRemoved(index);
            } else {
                ChatListItem chat = ChatManager.getInstance().findChat(id);
                if (chat != null) {
                    chatAdapter.items.set(index, chat);
                }
                chatAdapter.notifyItemChanged(index);
            }
        }
    }
}
