package app.ui.dialog;

import android.content.Intent;
import android.view.View;

import com.tellaria.Application;

/**
 * The photo picker's "open gallery" button: starts the system image picker (several images
 * allowed) for request 1949; StartActivity hands the result to ActivityResultTask, which puts the
 * picked images at the front of the grid.
 */
public final class OpenGalleryClickListener implements View.OnClickListener {
    public static final int REQUEST_CODE = 1949;
    public final PhotoPickerScreen picker;

    public OpenGalleryClickListener(PhotoPickerScreen picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        try {
            picker.activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE);
        } catch (Throwable noPicker) {
            Application.logError(noPicker);
        }
    }
}
