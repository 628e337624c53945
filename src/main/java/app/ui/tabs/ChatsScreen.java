/*
 * Builds the chats tab: a title bar, and a hidden selection bar, above a pull-to-refresh
 * container. The container holds the chat list with the matches strip laid over its top.
 * onContentReady registers the screen, the chat list and the strip on the event bus, and
 * onPostStart unregisters the same set, so the two lists must stay in step. Events drive the
 * content: loaded chats replace the list, updated or removed chats change single rows, session
 * updates refresh the request badge, and crash events re-run updatePadding. updatePadding shows
 * the strip, and pushes the list down by the strip's item width, only while
 * CrashController.hasReports() is true.
 */
package app.ui.tabs;

import android.graphics.RectF;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;

import com.tellaria.R;
import com.widget.FrameLayout;

import app.chat.data.Record;
import app.chat.items.ChatListItem;
import app.chatlist.ChatListView;
import app.chat.ChatManager;
import app.controller.ThemeManager;
import app.core.AppUtils;
import app.core.Dimens;
import app.core.EventBus;
import app.crash.CrashController;
import app.crash.MatchListView;
import app.tasks.TaskRunner;
import app.header.BadgeRowView;
import app.ui.base.OverlayFragment;
import app.ui.cards.SimpleContainer;
import app.ui.cards.TitledStickerView;
import app.ui.dialog.ActionMenu;
import app.ui.dialog.BadgeHolder;
import app.worker.SessionManager;

import java.util.List;

/**
 * Chats screen.
 */
public class ChatsScreen extends OverlayFragment implements EventBus.EventObserver {

    /**
     * Title bar and selection bar.
     */
    public TitledStickerView titleBar, selectionBar;

    /**
     * Header view.
     */
    public MatchListView listContainer;

    /**
     * Chat list view.
     */
    public ChatListView chatList;

    /**
     * Refresh layout.
     */
    public SimpleContainer refreshLayout;

    /**
     * Total badge view.
     */
    public BadgeHolder badgeView = null;

    /**
     * The title bar's "+" menu: chat requests and a new group chat. Built on the first tap.
     */
    public ActionMenu menuDialog = null;

    @Override
    public String getScreenName() {

        return "ChatsScreen";
    }

    @Override
    public void onContentReady() {

        // Each registration here has a matching unregister in onPostStart; an event added here but
        // not there stays registered after onPostStart.
        EventBus.getInstance().register(this, EventBus.CRASH_REMOVED);
        EventBus.getInstance().register(this, EventBus.CRASH_UPDATED);
        EventBus.getInstance().register(this, EventBus.CRASHES_CHANGED);
        EventBus.getInstance().register(this, EventBus.CRASH_ADDED);

        EventBus.getInstance().register(this, EventBus.CHATS_LOADED);
        EventBus.getInstance().register(this, EventBus.SESSION_UPDATED);
        EventBus.getInstance().register(this, EventBus.CHAT_UPDATED);
        EventBus.getInstance().register(this, EventBus.EVENT_CHAT_REMOVED);

        // chatList and listContainer exist only once createContent has run. chatList handles
        // message and list-change events itself; they never reach this screen's onEvent.
        if (chatList != null) {
            EventBus.getInstance().register(chatList, EventBus.MESSAGE_RECEIVED);
            EventBus.getInstance().register(chatList, EventBus.EVENT_CHAT_LIST_CHANGED);
            EventBus.getInstance().register(chatList, EventBus.EVENT_CHAT_LIST_RESET);
        }

        // The strip takes the same four crash events the screen does; the screen answers them only
        // through updatePadding.
        if (listContainer != null) {
            EventBus.getInstance().register(listContainer, EventBus.CRASH_REMOVED);
            EventBus.getInstance().register(listContainer, EventBus.CRASHES_CHANGED);
            EventBus.getInstance().register(listContainer, EventBus.CRASH_ADDED);
            EventBus.getInstance().register(listContainer, EventBus.CRASH_UPDATED);
        }
        // the matches strip: its stored first page, then the server's
        TaskRunner.getInstance().refresh(false);
    }

    @Override
    public void O() {

        // Runs the base handling first, then brings the request badge and the strip padding up to
        // date.
        super.O();

        updateBadge();
        updatePadding();
    }

    @Override
    public void onLeave() {

        // Acts only once the list is built. It shows the spinner and reloads; onEvent clears the
        // spinner when a CHATS_LOADED event with a false fourth extra arrives.
        if (chatList != null) {
            refreshLayout.setRefreshing(true);
            chatList.reload();
        }
    }

    @Override
    public void onDelayedVisible() {

        // A count of zero or less counts as empty. A list that already holds rows triggers no load
        // when the screen shows again.
        if (chatList != null && chatList.getCount() <= 0) {
            ChatManager.getInstance().load(false, 0, 0L, 0L, false);
        }
    }

    /**
     * Call it to update list padding.
     */
    public final void updatePadding() {

        // Needs createContent to have run, since it reads chatList and listContainer without null
        // checks. It changes the views only when they disagree with the report state, so calling
        // it repeatedly is harmless.
        if (CrashController.getInstance().hasReports() &&
                (chatList.getPaddingTop() == 0 || listContainer.getVisibility() == View.GONE)) {
            listContainer.setVisibility(View.VISIBLE);
            // The top padding equals the strip's item width, which is also its height in
            // createContent and the cap on its slide in ChatsSelectionCallback.onOffsetChanged.
            chatList.setPadding(0, listContainer.getItemWidth(), 0, 0);
            // Clears any upward shift left by onOffsetChanged, so the strip starts level with the
            // padded list top.
            listContainer.setTranslationY(0);
        } else if (!CrashController.getInstance().hasReports() &&
                (chatList.getPaddingTop() > 0 || listContainer.getVisibility() != View.GONE)) {
            // With no reports, a strip that is visible or a list that is still padded is reset to
            // hidden and unpadded.
            listContainer.setVisibility(View.GONE);
            chatList.setPadding(0, 0, 0, 0);
            listContainer.setTranslationY(0);
        }
    }

    /**
     * Puts the badge rows into the menu the first time it opens, so the requests row carries the
     * request count, then brings the count up to date.
     */
    public final void createToolbar() {
        // The holder is built once, so the two rows are added only on the first call. It wraps
        // whatever menuDialog holds at that call.
        if (badgeView == null) {
            badgeView = new BadgeHolder(menuDialog);
            badgeView.addRow(R.drawable.ic_request, R.string.request);
            badgeView.addRow(R.drawable.ic_group_chat, R.string.create_group_chat);
        }
        updateBadge();
    }

    /**
     * Call it to update badges.
     */
    public final void updateBadge() {

        // A count of zero clears both badge fields. Any other count, such as 12, is formatted by
        // AppUtils.formatCount and laid out within the display width.
        final int count = SessionManager.getInstance().requestCount;
        titleBar.selectedIndex = 0;
        if (count == 0) {
            titleBar.badgeLayout = null;
            titleBar.badgeRect = null;
        } else {
            // The rectangle below takes the first line's box of this result and widens it by
            // badgeMargin on each side and by badgeOffset above and below. For example, with a
            // line from 0 to 20 and a margin of 4, it spans -4 to 24.
            titleBar.badgeLayout = b.e.b.b_2.E0(AppUtils.formatCount(count), Dimens.displaySize.x,
                    TitledStickerView.badgeTextPaint, Layout.Alignment.ALIGN_NORMAL);
            // Badge bounds around the first line of the badge text.
            titleBar.badgeRect = new RectF(
                    titleBar.badgeLayout.getLineLeft(0) - TitledStickerView.badgeMargin,
                    titleBar.badgeLayout.getLineTop(0) - TitledStickerView.badgeOffset,
                    titleBar.badgeLayout.getLineRight(0) + TitledStickerView.badgeMargin,
                    titleBar.badgeLayout.getLineBottom(0) + TitledStickerView.badgeOffset);
        }

        // Row 0 is the requests row added in createToolbar, so it carries the request count.
        // Before the menu is built there is nothing to update.
        if (badgeView != null) {
            final int total = SessionManager.getInstance().requestCount;
            if (badgeView.rowContainer.getChildCount() > 0) {
                ((BadgeRowView) badgeView.rowContainer.getChildAt(0)).setBadge(total);
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onEvent(int eventType, Object... extras) {

        if (eventType == EventBus.SESSION_UPDATED) {
            updateBadge();
        } else if (eventType == EventBus.CHATS_LOADED && !(boolean) extras[3]) {
            // Clears the spinner set in onLeave, replaces every row with the list in extras[0],
            // then re-checks the strip padding.
            refreshLayout.setRefreshing(false);
            chatList.setItems((List<ChatListItem>) extras[0]);
            updatePadding();
        } else if (eventType == EventBus.CHAT_UPDATED) {
            // An updated chat may come as a ready ChatListItem or as a raw Record, which is
            // wrapped first. Any other type is ignored.
            if (extras[0] instanceof ChatListItem) {
                chatList.addItem((ChatListItem) extras[0]);
            } else if (extras[0] instanceof Record) {
                chatList.addItem(new ChatListItem((Record) extras[0]));
            }
        } else if (eventType == EventBus.EVENT_CHAT_REMOVED) {
            // extras[0] must be a boxed Long chat id; any other type fails the cast.
            chatList.removeItem((long) extras[0]);
        } else if (eventType == EventBus.CRASH_REMOVED || eventType == EventBus.CRASH_UPDATED ||
                eventType == EventBus.CRASHES_CHANGED || eventType == EventBus.CRASH_ADDED) {
            updatePadding();
        }
    }

    @Override
    public View createContent() {

        // Construct main container.
        final FrameLayout container = new FrameLayout(context);
        // Construct title bar.
        titleBar = new TitledStickerView(context);
        titleBar.setTitle(R.string.chats);
        // Taps on the title bar, including its "+" action, go to AttachMenuListener.
        titleBar.setOnClickListener(new AttachMenuListener(this));
        titleBar.actions.add(ThemeManager.getTintedDrawable(R.drawable.ic_add,
                ThemeManager.getInstance().surface));
        titleBar.layoutActions();
        container.addView(titleBar);
        // The selection bar starts transparent and gone. ChatsSelectionCallback makes it visible
        // and fades it in when selection mode begins.
        selectionBar = new TitledStickerView(context);
        selectionBar.circular = true;
        selectionBar.setAlpha(0f);
        selectionBar.setVisibility(View.GONE);
        selectionBar.actions.add(ThemeManager.getTintedDrawable(R.drawable.ic_trash,
                ThemeManager.getInstance().surface));
        selectionBar.layoutActions();
        selectionBar.setOnClickListener(new ActionModeListener(this));
        container.addView(selectionBar);

        // Set header view.
        listContainer = new MatchListView(context);
        // Stays hidden until updatePadding finds reports.
        listContainer.setVisibility(View.GONE);
        // Create chat list view.
        chatList = new ChatListView(context, false, this);
        // Construct refresh layout.
        refreshLayout = new SimpleContainer(context);
        // Both callbacks get this screen, so they can reach chatList and the other fields.
        refreshLayout.setOnRefreshListener(new ChatRefreshListener(this));
        refreshLayout.setOnChildScrollUpCallback(new ChatOwnerListener(this));
        // Set selection callback.
        chatList.setCallback(new ChatsSelectionCallback(this));

        // The strip is added after the list, so the FrameLayout draws it on top, over the list's
        // padded top area.
        final FrameLayout p = new FrameLayout(context);
        // Add chat list.
        p.addView(chatList, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        p.addView(listContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                listContainer.getItemWidth()));

        // Add chat list to refresh.
        refreshLayout.addView(p, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Add refresh to main.
        container.addView(refreshLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, 0, TitledStickerView.getTotalHeight(), 0, 0));

        // Update padding.
        updatePadding();
        // Return container.
        return container;
    }

    @Override
    public void onPostStart() {

        // Mirrors onContentReady exactly, so all of its registrations are removed.
        EventBus.getInstance().unregister(this, EventBus.CRASH_REMOVED);
        EventBus.getInstance().unregister(this, EventBus.CRASH_UPDATED);
        EventBus.getInstance().unregister(this, EventBus.CRASHES_CHANGED);
        EventBus.getInstance().unregister(this, EventBus.CRASH_ADDED);

        EventBus.getInstance().unregister(this, EventBus.CHATS_LOADED);
        EventBus.getInstance().unregister(this, EventBus.SESSION_UPDATED);
        EventBus.getInstance().unregister(this, EventBus.CHAT_UPDATED);
        EventBus.getInstance().unregister(this, EventBus.EVENT_CHAT_REMOVED);

        if (chatList != null) {
            EventBus.getInstance().unregister(chatList, EventBus.MESSAGE_RECEIVED);
            EventBus.getInstance().unregister(chatList, EventBus.EVENT_CHAT_LIST_CHANGED);
            EventBus.getInstance().unregister(chatList, EventBus.EVENT_CHAT_LIST_RESET);
        }

        if (listContainer != null) {
            EventBus.getInstance().unregister(listContainer, EventBus.CRASH_REMOVED);
            EventBus.getInstance().unregister(listContainer, EventBus.CRASHES_CHANGED);
            EventBus.getInstance().unregister(listContainer, EventBus.CRASH_ADDED);
            EventBus.getInstance().unregister(listContainer, EventBus.CRASH_UPDATED);
        }
    }
}
