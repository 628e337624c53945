/*
 * Adds picked media to the picker tab's adapter and queues an upload for each item added. The
 * picker is cast to MediaPickerTab, so it must be one.
 */
package app.screens;

import app.gallery.MediaItem;
import app.chat.items.Attachment;
import app.tasks.UploadMediaTask;
import app.tasks.TaskManager;
import app.ui.tabs.MediaPickerTab;

import java.util.List;

public final class ImageLoadTask implements Runnable {
    public final PhotoPickerActivity picker;
    public final List<MediaItem> items;

    public ImageLoadTask(PhotoPickerActivity photoPickerActivity, List<MediaItem> list) {
        this.picker = photoPickerActivity;
        this.items = list;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PhotoPickerActivity picker = this.picker;
        List<MediaItem> items = this.items;
        MediaPickerTab view = (MediaPickerTab) picker;
        for (int i = 0; i < items.size(); i++) {
            MediaItem item = items.get(i);
            // The limit is checked for each item, so once the adapter is full the remaining items
            // are skipped but the loop still runs to the end.
            if (view.mediaAdapter.canAddMore()) {
                Attachment attachment = new Attachment(item);
                view.mediaAdapter.addItem(attachment);
                TaskManager.getInstance();
                UploadMediaTask task = new UploadMediaTask(attachment.mediaItem, attachment.getUri(), attachment.type, attachment);
                TaskManager.queue.post(task);

                // The selection bar is refreshed after every add, so its count tracks the
                // adapter's selected items.
                view.selectionBar.setSelectedCount(view.mediaAdapter.getSelectedItems().size());
            }
        }
    }

}
