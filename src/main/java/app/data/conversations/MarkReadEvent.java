package app.data.conversations;

import app.chat.ChatManager;
import app.core.EventBus;

/**
 * Runs on the chat queue after the read state of chat chatId was sent (operation localId): once
 * that request has gone through, the chat is read back and UNREAD_CHANGED (chatId, localId) is
 * posted.
 */
public class MarkReadEvent implements Runnable {
    public final ChatManager manager;
    public final long chatId;
    public final long localId;

    public MarkReadEvent(ChatManager manager, long chatId, long localId) {
        this.manager = manager;
        this.chatId = chatId;
        this.localId = localId;
    }

    @Override
    public void run() {
        manager.updateAfterRequests(chatId);
        EventBus.getInstance().post(EventBus.UNREAD_CHANGED, chatId, localId);
    }
}
