/*
 * Stateless click handler, shared through INSTANCE, that deletes the file returned by
 * getWallpaperFile, clears the static placeholderDrawable and queues a ClearMessagesTask on the
 * database's log queue.
 */
package app.screens;

import android.view.View;

import app.data.chat.ClearMessagesTask;
import app.chat.MessageDatabase;

public final class ClearDataClickListener implements View.OnClickListener {
    public static final ClearDataClickListener INSTANCE = new ClearDataClickListener();

    @Override
    public final void onClick(View view) {
        MessageDatabase database = MessageDatabase.getInstance();
        // The file delete and the static reset run at once on the click; only the message clearing
        // waits on the queue.
        database.getWallpaperFile().delete();
        MessageDatabase.placeholderDrawable = null;
        database.log.post(new ClearMessagesTask(database));
    }
}
