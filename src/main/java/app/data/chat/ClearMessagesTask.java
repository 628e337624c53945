package app.data.chat;

import com.tellaria.Application;

import app.chat.MessageDatabase;
import app.core.EventBus;

/**
 * Runs on the message database's queue after the wallpaper file was removed: deletes every stored
 * message and posts EVENT_WALLPAPER_CHANGED.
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
        EventBus.getInstance().post(EventBus.EVENT_WALLPAPER_CHANGED);
    }
}
