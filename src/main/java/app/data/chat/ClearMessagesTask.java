package app.data.chat;

import com.tellaria.Application;

import app.chat.MessageDatabase;

/**
 * Runs on the message database's queue: deletes every stored message.
 */
public class ClearMessagesTask implements Runnable {
    public final MessageDatabase database;

    public ClearMessagesTask(MessageDatabase database) {
        this.database = database;
    }

    @Override
    public void run() {
        try {
            database.getDatabase().delete("messages", null, null);
        } catch (Throwable t) {
            Application.logError(t);
        }
    }
}
