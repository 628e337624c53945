package app.data.messages;

import com.tellaria.Application;

import app.chat.MessageDatabase;

/**
 * Opens the message database on its own queue at start, so the first screen that reads messages
 * does not pay for creating or upgrading it on the main thread.
 */
public class OpenDatabaseTask implements Runnable {
    public final MessageDatabase database;

    public OpenDatabaseTask(MessageDatabase database) {
        this.database = database;
    }

    @Override
    public void run() {
        try {
            database.getDatabase();
        } catch (Throwable t) {
            Application.logError(t);
        }
    }
}
