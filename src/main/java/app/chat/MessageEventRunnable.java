package app.chat;

import app.chat.message.ChatMessage;
import app.core.EventBus;

/**
 * Announces a message built on the device (an unread divider, say) to the open chat screen, on the
 * main thread, without storing it.
 */
public final class MessageEventRunnable implements Runnable {
    public final MessageDatabase database;
    public final ChatMessage message;

    public MessageEventRunnable(MessageDatabase database, ChatMessage message) {
        this.database = database;
        this.message = message;
    }

    @Override
    public void run() {
        EventBus.getInstance().post(EventBus.EVENT_MESSAGE_ADDED, message);
    }
}
