package app.chat;

import app.chat.message.ChatMessage;
import app.core.EventBus;

import java.util.List;

/**
 * Hands a loaded page of a chat's messages to the open chat screen, on the main thread.
 */
public final class MessagesLoadedRunnable implements Runnable {
    public final long peerId;
    public final List<ChatMessage> messages;

    public MessagesLoadedRunnable(long peerId, List<ChatMessage> messages) {
        this.peerId = peerId;
        this.messages = messages;
    }

    @Override
    public void run() {
        EventBus.getInstance().post(EventBus.EVENT_DEFAULT, peerId, messages);
    }
}
