/*
 * Writes the camera view's current bitmap to the given file as a quality-100 JPEG, then posts the
 * optional completion callback.
 */
package app.ui.cards;

import android.graphics.Bitmap;

import com.tellaria.Application;

import java.io.File;
import java.io.FileOutputStream;

public final class SaveBitmapTask implements Runnable {
    public final FaceCameraContainer holder;
    public final File outputFile;
    public final Runnable onDone;

    public SaveBitmapTask(FaceCameraContainer holder, File outputFile, Runnable onDone) {
        this.holder = holder;
        this.outputFile = outputFile;
        this.onDone = onDone;
    }

    @Override public final void run() {
        FaceCameraContainer holder2 = this.holder;
        File outputFile2 = this.outputFile;
        Runnable onDone2 = this.onDone;
        {
            // try-with-resources closes the stream. Any failure during the write is caught and
            // only logged.
            try (FileOutputStream out = new FileOutputStream(outputFile2)) {
                holder2.cameraView.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Throwable error) {
                Application.logError(error);
            }
            // onDone is posted with zero delay whether or not the write succeeded.
            if (onDone2 != null) {
                Application.postDelayed(onDone2, 0L);
            }
        }
    }
}
