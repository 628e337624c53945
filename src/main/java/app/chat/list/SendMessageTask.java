package app.chat.list;

import app.api.MarkReadRequest;
import app.chat.ChatManager;
import app.core.EventBus;
import app.worker.SessionManager;

/**
 * Runs on the chat queue when the peer's newest message is on screen: tells the server the chat
 * is read up to messageId, then reads the chat back and posts MESSAGES_READ (user id, chat id).
 */
public class SendMessageTask implements Runnable {
    public final ChatManager manager;
    public final long chatId;
    public final long messageId;

    public SendMessageTask(ChatManager manager, long chatId, long messageId) {
        this.manager = manager;
        this.chatId = chatId;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        new MarkReadRequest(chatId).putParam("message_id", messageId).execute();
        manager.update(chatId);
        EventBus.getInstance().post(EventBus.MESSAGES_READ, SessionManager.getInstance().userId, chatId);
    }
}
