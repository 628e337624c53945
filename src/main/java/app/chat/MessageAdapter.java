package app.chat;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.holder.AudioMessageHolder;
import app.chat.holder.BaseMessageHolder;
import app.chat.holder.ContactMessageHolder;
import app.chat.holder.DeletedMessageHolder;
import app.chat.holder.FileMessageHolder;
import app.chat.holder.GifMessageHolder;
import app.chat.holder.ImageMessageHolder;
import app.chat.holder.LinkMessageHolder;
import app.chat.holder.LocationMessageHolder;
import app.chat.holder.StickerMessageHolder;
import app.chat.holder.TextMessageHolder;
import app.chat.holder.VideoMessageHolder;
import app.chat.message.ChatMessage;
import app.chat.view.ActionCardView;
import app.chat.view.AudioPlayerView;
import app.chat.view.ImageBubbleView;
import app.chat.view.MediaCardView;
import app.chat.view.NotSupportedView;
import app.chat.view.PhotoItemView;
import app.chat.view.SecondChanceView;
import app.chat.view.ServiceItemView;
import app.chat.view.SpacerItemView;
import app.chat.view.SpinnerCardView;
import app.chat.view.TextOverlayView;
import app.core.AppUtils;
import app.worker.SessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rows are kept in `items`, which addMessages re-sorts with ItemOrderComparator after every batch.
 * Message rows use the message kind as their view type.
 */
public class MessageAdapter extends RecyclerView.Adapter {

    public final boolean isChannel;

    // peer
    public final long peerId;

    public final int minSent;
    public final int minReceived;

    // last read message id
    public long readId = 0;

    private static final int TYPE_LOADING = -2;

    public final ArrayList<Item> items = new ArrayList<>();

    /**
     * With stable ids on, getItemId's sort key is the identity RecyclerView keeps across updates,
     * so two rows with equal sort keys count as the same row.
     */
    public MessageAdapter(long peerId) {
        setHasStableIds(true);
        this.peerId = peerId;
        this.isChannel = SessionManager.isSystemId(peerId);

        // Both minimums are drawn once per adapter, so the thresholds ChatView.hasEnoughMessages
        // checks stay fixed for the life of this chat.
        minSent = AppUtils.randomInt(1, 3);
        minReceived = AppUtils.randomInt(1, 3);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The sort key serves as the id, not getStableKey. An own message with remoteId 42 gets id
        // -42, which cannot equal any positive messageId.
        return items.size() > 0 ? items.get(position).getSortKey() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (items.size() == 0) {
            return TYPE_LOADING;
        }

        Item item = items.get(position);

        // Message kinds share one number space with TYPE_LOADING (-2), so no kind may use -2.
        return item.viewType == Item.TYPE_MESSAGE ? ((MessageItem) item).message.kind : item.viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rawHolder, int position) {
        BaseMessageHolder holder = (BaseMessageHolder) rawHolder;

        // previous is null at position 0 and beside non-message rows. That makes the row topless
        // and shows a divider.
        ChatMessage previous = getMessageAt(position - 1);
        ChatMessage message = getMessageAt(position);

        if (message == null) return;

        // in a channel the next message only matters for incoming messages
        ChatMessage next = null;
        // Own messages in a channel never close a group, so their next neighbour is not looked up.
        if (isChannel && !message.isOwnMessage()) {
            next = getMessageAt(position + 1);
        }

        boolean showDivider;
        boolean closesGroup;

        if (isChannel) {
            // a new author starts a new group
            showDivider = previous == null
                    || previous.senderId != message.senderId;

            // an incoming group ends before another author
            // or before a generic message
            closesGroup = !message.isOwnMessage()
                    && (next == null
                    || next.senderId != message.senderId
                    || next.isGeneric());
        } else {
            // Outside channels a divider marks each switch between own and incoming messages, and
            // groups are never closed.
            showDivider = (previous == null
                    || previous.isOwnMessage() != message.isOwnMessage());
            closesGroup = false;
        }

        boolean topless = previous == null;
        // True for every message id up to readId, e.g. readId 50 covers message 50 and earlier. A
        // readId of 0 leaves it false for all rows.
        boolean unread = readId > 0 && readId >= message.messageId;

        message.setShowDivider(showDivider);
        holder.view.bind(message, showDivider, topless, unread, closesGroup);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Kinds 9 to 11 share one holder, and any kind not listed gets the not-supported view.
        switch (type) {
            case TYPE_LOADING:
                return new StickerMessageHolder(new SpinnerCardView(viewGroup.getContext()));
            case 1:
                return new ImageMessageHolder(new PhotoItemView(viewGroup.getContext()));
            case 2:
                return new VideoMessageHolder(new SpacerItemView(viewGroup.getContext()));
            case 3:
                return new FileMessageHolder(new ImageBubbleView(viewGroup.getContext()));
            case 4:
                return new ContactMessageHolder(new TextOverlayView(viewGroup.getContext()));
            case 6:
                return new AudioMessageHolder(new SecondChanceView(viewGroup.getContext()));
            case 5:
                return new LocationMessageHolder(new MediaCardView(viewGroup.getContext()));
            case 7:
                return new LinkMessageHolder(new AudioPlayerView(viewGroup.getContext()));
            case 8:
                return new DeletedMessageHolder(new ActionCardView(viewGroup.getContext()));
            case 9:
            case 10:
            case 11:
                return new TextMessageHolder(new ServiceItemView(viewGroup.getContext()));
        }

        return new GifMessageHolder(new NotSupportedView(viewGroup.getContext()));
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder rawHolder) {
        BaseMessageHolder holder = (BaseMessageHolder) rawHolder;
        // Holders come from a pool shared between chats, so a view must drop what it bound before
        // reuse.
        holder.view.recycle();
    }

    public ChatMessage getMessageAt(int position) {
        if (items.size() == 0) {
            return null;
        }

        if (position < 0 || position >= items.size()) {
            return null;
        }

        ChatMessage message = null;
        Item item = items.get(position);

        if (item.viewType == Item.TYPE_MESSAGE) {
            message = ((MessageItem) item).message;
        }

        return message;
    }

    /**
     * A match needs the same view type and then either isSameMessage or an equal, positive sort
     * key. Negative keys from own messages with a remoteId match only through isSameMessage.
     */
    public final int indexOfItem(Item item) {
        for (int i = 0; i < items.size(); i++) {
            Item a = items.get(i);

            if (item.viewType == a.viewType) {
                if (a.isSameMessage(item)) {
                    return i;
                } else if (a.getSortKey() > 0 && a.getSortKey() == item.getSortKey()) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Adds a new batch of messages to the adapter.
     *
     * @param data the data set
     * @return the number of added messages
     */
    public int addMessages(List<ChatMessage> data) {
        // The loading row is removed so the sort cannot place it among messages. It is not added
        // back here.
        if (hasLoadingItem()) {
            items.remove(items.size() - 1);
        }

        ArrayList<Item> added = new ArrayList<>();
        int addedCount = 0;

        for (int i = 0; i < data.size(); i++) {
            MessageItem item = new MessageItem(data.get(i));

            // Only rows already in the list are compared, so two equal entries within `data` are
            // both added.
            if (indexOfItem(item) == -1) {
                added.add(item);
                addedCount++;
            }
        }

        items.addAll(added);

        // The returned count excludes messages that were skipped as duplicates.
        Collections.sort(items, ItemOrderComparator.INSTANCE);

        return addedCount;
    }

    public boolean hasNoMessageItems() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).viewType == Item.TYPE_MESSAGE) {
                return false;
            }
        }

        return true;
    }

    public boolean hasLoadingItem() {
        // A loading row is recognised only in the last position.
        return items.size() > 0 && items.get(items.size() - 1).viewType == TYPE_LOADING;
    }

    public static abstract class Item {

        public static final int TYPE_MESSAGE = 0;

        public abstract long getSortKey();

        public boolean isSameMessage(Item item) {
            return false;
        }

        public abstract long getStableKey();

        public final int viewType;

        public Item(int viewType) {
            this.viewType = viewType;
        }
    }

    public static class LoadingItem extends Item {

        public LoadingItem() {
            super(TYPE_LOADING);
        }

        @Override
        public long getSortKey() {
            return 0;
        }

        @Override
        public long getStableKey() {
            return 0;
        }
    }

    public static class MessageItem extends Item {

        public final ChatMessage message;

        public MessageItem(ChatMessage message) {
            super(Item.TYPE_MESSAGE);

            this.message = message;
        }

        @Override
        public long getSortKey() {
            if (message.isOwnMessage() && message.remoteId != 0) {
                return -message.remoteId;
            } else {
                return message.messageId;
            }
        }

        @Override
        public boolean isSameMessage(Item item) {
            // Callers reach this only after the view types matched, so the cast holds.
            ChatMessage otherMessage = ((MessageItem) item).message;

            // Own and incoming messages never match, even with equal ids. A nonzero remoteId is
            // tried first, then a positive messageId.
            if (otherMessage.isOwnMessage() != message.isOwnMessage()) {
                return false;
            } else if (message.remoteId != 0 && message.remoteId == otherMessage.remoteId) {
                return true;
            } else if (message.messageId > 0 && message.messageId == otherMessage.messageId) {
                return true;
            }

            return false;
        }

        @Override
        public long getStableKey() {
            // clientId is the fallback while messageId is 0 or negative.
            return 0 < message.messageId
                    ? message.messageId
                    : message.clientId;
        }
    }
}
