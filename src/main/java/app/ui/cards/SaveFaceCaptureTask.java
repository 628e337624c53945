/*
 * Saves the camera view's current bitmap to a file as a quality 100 JPEG, then posts onDone with
 * zero delay. Any Throwable from opening, compressing or closing is only logged, and onDone is
 * posted either way, so the callback cannot rely on the file having been written.
 */
package app.ui.cards;

import android.graphics.Bitmap;

import com.tellaria.Application;

import java.io.File;
import java.io.FileOutputStream;

public final class SaveFaceCaptureTask implements Runnable {

    public final FaceCameraContainer view;

    public final File     file;
    public final Runnable onDone;

    public SaveFaceCaptureTask(final FaceCameraContainer view,
            final File file, final Runnable callback) {
        this.view   = view;
        this.file   = file;
        this.onDone = callback;
    }

    @Override
    public final void run() {
        try (FileOutputStream out = new FileOutputStream(this.file)) {
            this.view.cameraView.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Throwable e) {
            Application.logError(e);
        }
        Application.postDelayed(this.onDone, 0L);
    }
}
