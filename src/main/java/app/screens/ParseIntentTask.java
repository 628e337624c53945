/*
 * Reads media items out of an intent and, if any are found, hands them to ImageLoadTask through
 * Application.postDelayed with zero delay. An intent that yields no items does nothing.
 */
package app.screens;

import android.content.Intent;

import com.tellaria.Application;

import app.gallery.MediaItem;
import app.gallery.MediaLoader;

import java.util.ArrayList;

public final class ParseIntentTask implements Runnable {
    public final PhotoPickerActivity picker;
    public final Intent intent;

    public ParseIntentTask(PhotoPickerActivity photoPickerActivity, Intent intent) {
        this.picker = photoPickerActivity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        PhotoPickerActivity picker = this.picker;
        Intent intent = this.intent;
        ArrayList<MediaItem> items = MediaLoader.getInstance().getItemsFromIntent(intent);
        if (items.size() > 0) {
            Application.postDelayed(new ImageLoadTask(picker, items), 0L);
        }
    }
}
