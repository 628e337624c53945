package app.messaging;

import app.chat.ChatManager;

/**
 * Runs on the chat queue after a chat request was declined: the chat is forgotten here (cache,
 * lists, stored messages) and EVENT_CHAT_REMOVED is posted.
 */
public class RemoveChatTask implements Runnable {
    public final ChatManager manager;
    public final long peerId;

    public RemoveChatTask(ChatManager manager, long peerId) {
        this.manager = manager;
        this.peerId = peerId;
    }

    @Override
    public void run() {
        manager.removeLocal(peerId);
    }
}
