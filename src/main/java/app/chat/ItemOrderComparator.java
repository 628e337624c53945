package app.chat;

import app.chat.message.ChatMessage;

import java.util.Comparator;

/**
 * Orders the adapter rows newest first, as the reversed chat list shows them from the bottom up:
 * messages by date (clientId), then unsent messages (messageId 0 or less) before sent ones, then
 * by descending messageId. Rows that are not messages, such as the loading row, go last.
 */
public final class ItemOrderComparator implements Comparator<MessageAdapter.Item> {
    public static final ItemOrderComparator INSTANCE = new ItemOrderComparator();

    @Override
    public int compare(MessageAdapter.Item a, MessageAdapter.Item b) {
        boolean aMessage = a instanceof MessageAdapter.MessageItem;
        boolean bMessage = b instanceof MessageAdapter.MessageItem;
        if (!aMessage || !bMessage) {
            return Boolean.compare(!aMessage, !bMessage);
        }
        ChatMessage x = ((MessageAdapter.MessageItem) a).message;
        ChatMessage y = ((MessageAdapter.MessageItem) b).message;
        int byDate = Long.compare(y.clientId, x.clientId);
        if (byDate != 0) {
            return byDate;
        }
        boolean xPending = x.messageId <= 0;
        boolean yPending = y.messageId <= 0;
        if (xPending != yPending) {
            return xPending ? -1 : 1;
        }
        return Long.compare(y.messageId, x.messageId);
    }
}
