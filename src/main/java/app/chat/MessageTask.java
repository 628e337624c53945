package app.chat;

import com.tellaria.Application;

import app.chat.message.ChatMessage;

/**
 * Runs on the message database's queue: deletes one message from the stored history, by its
 * server id and its local id (remoteId, the local_id column).
 */
public final class MessageTask implements Runnable {
    public final MessageDatabase database;
    public final ChatMessage message;

    public MessageTask(MessageDatabase database, ChatMessage message) {
        this.database = database;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            database.deleteByIds(message.messageId, message.remoteId);
        } catch (Throwable t) {
            Application.logError(t);
        }
    }
}
