package app.chat;

import app.chat.message.ChatMessage;
import app.core.EventBus;

/**
 * Announces a stored message on the main thread: the open chat appends or updates it, the chat
 * lists move its chat up, and the activity may show the in-app bubble for an incoming one.
 */
public final class MessageSavedRunnable implements Runnable {
    public final ChatMessage message;

    public MessageSavedRunnable(ChatMessage message) {
        this.message = message;
    }

    @Override
    public void run() {
        EventBus bus = EventBus.getInstance();
        bus.post(EventBus.EVENT_MESSAGE_ADDED, message);
        bus.post(EventBus.MESSAGE_RECEIVED, message);
        bus.post(EventBus.newMessage, message);
    }
}
