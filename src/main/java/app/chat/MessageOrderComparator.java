/*
 * Sorts chat messages by messageId through one shared, stateless instance.
 */
package app.chat;

import app.chat.message.ChatMessage;

import java.util.Comparator;

/**
 * Orders messages by ascending messageId, oldest first.
 */
public final class MessageOrderComparator implements Comparator<ChatMessage> {
    public static final MessageOrderComparator INSTANCE = new MessageOrderComparator();

    @Override
    public int compare(ChatMessage a, ChatMessage b) {
        // Long.compare avoids the overflow that subtracting ids could hit; equal ids return 0, so
        // a stable sort keeps their order.
        return Long.compare(a.messageId, b.messageId);
    }
}
