package app.core;

import android.graphics.Bitmap;
import android.view.PixelCopy;

/**
 * Completes a ResultFuture when a PixelCopy request finishes: with the copied bitmap on success,
 * or with an error carrying the PixelCopy result code otherwise. Opening the future releases a
 * caller blocked in get().
 */
public final class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final ResultFuture<Bitmap> future;
    public final Bitmap bitmap;

    public PixelCopyListener(ResultFuture<Bitmap> future, Bitmap bitmap) {
        this.future = future;
        this.bitmap = bitmap;
    }

    @Override
    public void onPixelCopyFinished(int copyResult) {
        if (copyResult == PixelCopy.SUCCESS) {
            future.value = bitmap;
        } else {
            future.error = new IllegalStateException("PixelCopy failed: " + copyResult);
        }
        future.open();
    }
}
