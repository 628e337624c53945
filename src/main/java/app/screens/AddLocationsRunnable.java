/*
 * Adds picked media to the gallery of an EditProfileScreen. Each MediaItem becomes an Attachment
 * in the media adapter, is queued for upload as an UploadMediaTask, and the media button is
 * refreshed.
 */
package app.screens;

import android.net.Uri;

import app.chat.items.Attachment;
import app.gallery.MediaItem;
import app.tasks.TaskManager;
import app.tasks.UploadMediaTask;

import java.util.List;

public final class AddLocationsRunnable implements Runnable {
    public final PhotoPickerFragment screen;
    public final List items;

    public AddLocationsRunnable(final PhotoPickerFragment screen, final List items) {
        this.screen = screen;
        this.items = items;
    }

    @Override
    public void run() {
        for (int i = 0; i < items.size(); i++) {
            final MediaItem mediaItem = (MediaItem) items.get(i);
            // The screen must be an EditProfileScreen, or the cast throws ClassCastException; an
            // empty list never reaches the cast.
            final EditProfileScreen profileScreen = (EditProfileScreen) screen;

            // The slot check is repeated for every item, so items reached once the adapter reports
            // no free slot are not added or uploaded.
            if (!profileScreen.mediaAdapter.hasFreeSlot()) {
                d.e1.b.b.g.j.u.J(profileScreen.addMediaButton);
            } else {
                final Attachment attachment = new Attachment(mediaItem);
                profileScreen.mediaAdapter.addPhoto(attachment);

                TaskManager.getInstance();
                final Uri uri = attachment.getUri();
                final int type = attachment.type;
                final MediaItem source = attachment.mediaItem;
                TaskManager.queue.post(new UploadMediaTask(source, uri, type, attachment));

                profileScreen.updateMediaButton();
            }
        }
    }
}
