package app.chat.store;

import app.chat.ChatManager;

/**
 * Runs on the chat queue after a second chance was sent for peer's closed chat (operation
 * localId): once that request has gone through, the reopened chat is read back and posted.
 */
public class SecondChanceTask implements Runnable {
    public final ChatManager manager;
    public final long peerId;
    public final long localId;

    public SecondChanceTask(ChatManager manager, long peerId, long localId) {
        this.manager = manager;
        this.peerId = peerId;
        this.localId = localId;
    }

    @Override
    public void run() {
        manager.updateAfterRequests(peerId);
    }
}
