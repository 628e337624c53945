package app.chatlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.chat.ChatManager;
import app.chat.items.ChatListItem;
import app.chat.items.Profile;
import app.chat.message.ChatMessage;
import app.controller.ThemeManager;
import app.controller.UserDatabase;
import app.core.Dimens;
import app.core.EventBus;
import app.screens.ChatScreen;
import app.sticker.StickerRenderer;
import app.ui.base.BaseFragment;
import app.ui.cards.TappableRecyclerView;

/**
 * The list of chats (or of chat requests): one row a chat, newest first, with the avatar, name,
 * time, last message and unread badge. A tap opens the chat; a long press on a chat (not on a
 * request) starts selection mode, in which taps select, and the callback hears the count, the mode
 * and the scroll offset. The owning screen registers the list for chat list and message events.
 */
public class ChatListView extends TappableRecyclerView implements EventBus.EventObserver {

    /** Told about selection and scrolling. */
    public interface ListCallback {
        void onSelectionCountChanged(int count);

        void onOffsetChanged(int offset);

        void onSelectionModeChanged(boolean inSelectionMode);
    }

    public static final TextPaint namePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public final boolean requests;
    public final BaseFragment owner;
    public final List<ChatListItem> items = new ArrayList<>();
    public final Set<Long> selected = new LinkedHashSet<>();
    public final ChatAdapter adapter = new ChatAdapter();
    public ListCallback callback;
    public boolean actionMode;
    public int scrollOffset;

    public ChatListView(Context context, boolean requests, BaseFragment owner) {
        super(context);
        this.requests = requests;
        this.owner = owner;
        useLinearLayout(LinearLayout.VERTICAL, false);
        setAdapter(adapter);
        setOnItemClickListener((view, position) -> onRowClick(position));
        setOnItemLongClickListener((view, position) -> onRowLongClick(position));
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollOffset = computeVerticalScrollOffset();
                if (callback != null) callback.onOffsetChanged(scrollOffset);
            }
        });
        setItems(requests ? ChatManager.getInstance().requests : ChatManager.getInstance().chats);
    }

    public void setCallback(ListCallback callback) {
        this.callback = callback;
    }

    public int getCount() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /** Replaces the rows, newest first. */
    public void setItems(List<ChatListItem> list) {
        items.clear();
        if (list != null) {
            for (ChatListItem item : list) {
                if (item != null) insertSorted(item);
            }
        }
        selected.retainAll(getIds());
        adapter.notifyDataSetChanged();
    }

    /** Puts the chat in its place by date, replacing the row of the same chat. */
    public void addItem(ChatListItem item) {
        if (item == null) return;
        int old = indexOf(item.getId());
        if (old >= 0) items.remove(old);
        insertSorted(item);
        adapter.notifyDataSetChanged();
    }

    public void removeItem(long id) {
        int index = indexOf(id);
        if (index < 0) return;
        items.remove(index);
        adapter.notifyItemRemoved(index);
        if (selected.remove(id) && callback != null) {
            callback.onSelectionCountChanged(selected.size());
        }
    }

    /** Asks the server for the list again; the screen hears CHATS_LOADED. */
    public void refresh() {
        ChatManager.getInstance().load(false, 0, 0L, 0L, requests);
    }

    /** Takes the list ChatManager holds now. */
    public void reload() {
        setItems(new ArrayList<>(requests ? ChatManager.getInstance().requests : ChatManager.getInstance().chats));
    }

    public List<Long> getSelectedIds() {
        return new ArrayList<>(selected);
    }

    public void setActionMode(boolean on) {
        if (actionMode == on) return;
        actionMode = on;
        if (!on) selected.clear();
        adapter.notifyDataSetChanged();
        if (callback != null) {
            callback.onSelectionModeChanged(on);
            callback.onSelectionCountChanged(selected.size());
        }
    }

    public final void onRowClick(int position) {
        if (position < 0 || position >= items.size()) return;
        ChatListItem item = items.get(position);
        if (actionMode) {
            toggle(item.getId(), position);
            return;
        }
        owner.pushScreen(ChatScreen.newInstance(false, true, item.getId(), item));
    }

    public final boolean onRowLongClick(int position) {
        if (requests || position < 0 || position >= items.size()) return false;
        if (!actionMode) setActionMode(true);
        toggle(items.get(position).getId(), position);
        return true;
    }

    public final void toggle(long id, int position) {
        if (!selected.remove(id)) selected.add(id);
        adapter.notifyItemChanged(position);
        if (callback != null) callback.onSelectionCountChanged(selected.size());
        if (selected.isEmpty()) setActionMode(false);
    }

    public final int indexOf(long id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == id) return i;
        }
        return -1;
    }

    public final List<Long> getIds() {
        List<Long> ids = new ArrayList<>();
        for (ChatListItem item : items) ids.add(item.getId());
        return ids;
    }

    public final void insertSorted(ChatListItem item) {
        int i = 0;
        while (i < items.size() && items.get(i).getSortKey() >= item.getSortKey()) i++;
        items.add(i, item);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A user loaded after its row was drawn (UserDatabase posts its id) redraws the row.
        EventBus.getInstance().register(this, EventBus.EVENT_USER_UPDATED);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getInstance().unregister(this, EventBus.EVENT_USER_UPDATED);
    }

    @Override
    public void onEvent(int id, Object... args) {
        if (id == EventBus.EVENT_CHAT_LIST_CHANGED || id == EventBus.EVENT_CHAT_LIST_RESET) {
            reload();
        } else if (id == EventBus.EVENT_USER_UPDATED && args.length > 0 && args[0] instanceof Long) {
            long userId = (Long) args[0];
            for (int i = 0; i < items.size(); i++) {
                ChatListItem item = items.get(i);
                if (item.getId() == userId || item.getChatInfo().senderId == userId) adapter.notifyItemChanged(i);
            }
        } else if (id == EventBus.MESSAGE_RECEIVED && args.length > 0 && args[0] instanceof ChatMessage) {
            ChatListItem chat = ChatManager.getInstance().findChat(((ChatMessage) args[0]).chatId);
            if (chat != null && (indexOf(chat.getId()) >= 0 || !requests)) {
                chat.cachedInfo = (ChatMessage) args[0];
                addItem(chat);
            }
        } else if (id == EventBus.UNREAD_CHANGED && args.length > 0 && args[0] instanceof Long) {
            int index = indexOf((Long) args[0]);
            if (index >= 0) {
                ChatListItem chat = ChatManager.getInstance().findChat((Long) args[0]);
                if (chat != null) items.set(index, chat);
                adapter.notifyItemChanged(index);
            }
        }
    }

    public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ChatRow row = new ChatRow(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ChatListItem item = items.get(position);
            ((ChatRow) holder.itemView).bind(item, actionMode && selected.contains(item.getId()));
        }
    }

    /** One chat row. */
    public static class ChatRow extends View {
        public final Paint avatarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final d.d1.d_2 avatarHolder;
        public ChatListItem item;
        public StaticLayout nameLayout;
        public boolean checked;
        public final int avatarSize = Dimens.dp(52);
        public final int pad = Dimens.dp(12);

        public ChatRow(Context context) {
            super(context);
            avatarHolder = new d.d1.d_2(this);
            namePaint.setTextSize(Dimens.dp(16));
            namePaint.setTypeface(ThemeManager.getInstance().boldFont);
            setBackground(ThemeManager.getInstance().rippleBackground(ThemeManager.getInstance().dimColor));
        }

        public void bind(ChatListItem item, boolean checked) {
            this.item = item;
            this.checked = checked;
            namePaint.setColor(ThemeManager.getInstance().primaryColor);
            selectPaint.setColor(ThemeManager.withAlpha(ThemeManager.getInstance().accent, 0.15f));
            try {
                item.buildLayouts();
            } catch (Throwable t) {
                com.tellaria.Application.logError(t);
            }
            CharSequence title = item.getTitle();
            int width = Math.max(1, Dimens.displaySize.x - avatarSize - pad * 3 - Dimens.dp(64));
            nameLayout = b.e.b.b_2.E0(title == null ? "" : android.text.TextUtils.ellipsize(title, namePaint, width, android.text.TextUtils.TruncateAt.END), width, namePaint, Layout.Alignment.ALIGN_NORMAL);
            Profile chat = item.getChat();
            if (chat != null) {
                avatarPaint.setColor(chat.getColor());
                try {
                    Uri uri = item.avatarUri != null ? item.avatarUri : StickerRenderer.getInstance().buildContentUri(chat.getCode(), avatarSize);
                    d.b1.g.c.c_2 rb = d.b1.g.a.a.b_2.a();
                    rb.e = d.d1.g.b(uri);
                    rb.j = avatarHolder.a.e;
                    avatarHolder.a.i(rb.a());
                    avatarHolder.b(avatarHolder.a.d());
                } catch (Throwable t) {
                    com.tellaria.Application.logError(t);
                }
            }
            setContentDescription(title);
            requestLayout();
            invalidate();
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), avatarSize + pad * 2);
        }

        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            avatarHolder.c(pad, pad, pad + avatarSize, pad + avatarSize);
        }

        @Override
        public void onDraw(Canvas canvas) {
            if (item == null) return;
            int w = getWidth();
            if (checked) canvas.drawRect(0, 0, w, getHeight(), selectPaint);
            float r = avatarSize / 2f;
            canvas.drawCircle(pad + r, pad + r, r, avatarPaint);
            avatarHolder.a(canvas);
            int left = pad * 2 + avatarSize;
            if (nameLayout != null) {
                canvas.save();
                canvas.translate(left, pad + Dimens.dp(4));
                nameLayout.draw(canvas);
                canvas.restore();
            }
            if (item.titleLayout != null) {
                // The time, right-aligned in its own width.
                canvas.save();
                canvas.translate(w - pad - item.titleLayout.getWidth(), pad + Dimens.dp(6));
                item.titleLayout.draw(canvas);
                canvas.restore();
            }
            if (item.messageLayout != null) {
                canvas.save();
                canvas.translate(left, pad + avatarSize / 2f + Dimens.dp(4));
                canvas.clipRect(0, 0, w - left - pad * 2 - Dimens.dp(24), item.messageLayout.getLineBottom(0));
                item.messageLayout.draw(canvas);
                canvas.restore();
            }
            if (item.unreadLayout != null) {
                float x = w - pad - item.unreadLayout.getWidth();
                float y = pad + avatarSize / 2f + Dimens.dp(4);
                canvas.save();
                canvas.translate(x, y);
                canvas.drawRoundRect(item.unreadBounds, item.unreadBounds.height() / 2, item.unreadBounds.height() / 2, ChatListItem.badgePaint);
                item.unreadLayout.draw(canvas);
                canvas.restore();
            }
        }
    }
}
