package app.screens;

import android.content.Intent;

import app.core.AppUtils;
import app.ui.base.BaseFragment;

/**
 * A screen that adds photos and videos from the device: openMediaPicker starts the system picker
 * (several items at once), and the picked items are read off the main thread (LoadIntentRunnable)
 * and handed to the screen (AddLocationsRunnable).
 */
public abstract class PhotoPickerFragment extends BaseFragment {
    public static final int PICK_MEDIA_REQUEST = 4711;

    /** Starts the system picker for images and videos. */
    public void openMediaPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, PICK_MEDIA_REQUEST);
    }

    /** The picker's answer: the items are resolved on the background looper. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_MEDIA_REQUEST && data != null) {
            AppUtils.logger.post(new LoadIntentRunnable(this, data));
        }
    }
}
