package app.ui.cards;

import android.graphics.Color;

/**
 * The camera of a CameraPreview is open and shows into its texture: the black background that
 * close() puts back while there is no camera is cleared.
 */
public final class PreviewOpenCallback implements Runnable {
    public final CameraPreview preview;

    public PreviewOpenCallback(CameraPreview preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        if (preview.started) {
            preview.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
