package app.dialogs;

import android.content.Intent;

import com.tellaria.Application;

import java.util.List;

import app.core.EventBus;
import app.gallery.MediaItem;
import app.gallery.MediaLoader;
import app.ui.dialog.PhotoPickerScreen;

/**
 * Runs on the background queue with the result of the system picker the photo picker opened
 * (request 1949): the picked media are read from the intent and put at the front of the gallery
 * list on the main thread, and the gallery-updated event makes the picker refresh.
 */
public class ActivityResultTask implements Runnable {
    public final PhotoPickerScreen picker;
    public final Intent data;

    public ActivityResultTask(PhotoPickerScreen picker, Intent data) {
        this.picker = picker;
        this.data = data;
    }

    @Override
    public void run() {
        final List<MediaItem> items;
        try {
            items = MediaLoader.getInstance().getItemsFromIntent(data);
        } catch (Throwable t) {
            Application.logError(t);
            return;
        }
        if (items.isEmpty()) {
            return;
        }
        Application.postDelayed(() -> {
            MediaLoader.images.removeAll(items);
            MediaLoader.images.addAll(0, items);
            MediaLoader.allMedia.removeAll(items);
            MediaLoader.allMedia.addAll(0, items);
            EventBus.getInstance().post(EventBus.MEDIA_LOADED);
        }, 0L);
    }
}
