/*
 * Reads the media items carried by an Intent and, when there is at least one, passes them to
 * AddLocationsRunnable through Application.postDelayed with zero delay; an empty result posts
 * nothing.
 */
package app.screens;

import android.content.Intent;

import app.gallery.MediaItem;
import app.gallery.MediaLoader;

import com.tellaria.Application;

import java.util.ArrayList;

public final class LoadIntentRunnable implements Runnable {
    public final PhotoPickerFragment screen;
    public final Intent intent;

    public LoadIntentRunnable(final PhotoPickerFragment screen, final Intent intent) {
        this.screen = screen;
        this.intent = intent;
    }

    @Override
    public void run() {
        final ArrayList<MediaItem> items = MediaLoader.getInstance().getItemsFromIntent(intent);

        if (items.size() > 0)
            Application.postDelayed(new AddLocationsRunnable(screen, items), 0L);
    }
}
