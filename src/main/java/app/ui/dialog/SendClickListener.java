package app.ui.dialog;

import android.view.View;

import java.util.ArrayList;

import app.gallery.MediaItem;

/**
 * The photo picker's send button: hands the selected photos, in the order they were picked, to
 * the picker's callback and closes the picker. With nothing selected nothing happens.
 */
public final class SendClickListener implements View.OnClickListener {
    public final PhotoPickerScreen picker;

    public SendClickListener(PhotoPickerScreen picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        if (picker.adapter.getSelectedCount() == 0) {
            return;
        }
        ArrayList<MediaItem> picked = new ArrayList<>(picker.adapter.selected);
        PhotoPickerScreen.PhotoPickerListener callback = picker.callback;
        picker.dismiss();
        if (callback != null) {
            callback.onPhotosPicked(picked);
        }
    }
}
