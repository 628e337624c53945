package app.ui.cards;

import android.graphics.Color;

/**
 * The camera of a CameraPreviewView is open and shows into its texture: the black background
 * set while there is no camera is cleared.
 */
public final class PreviewCallback implements Runnable {
    public final CameraPreviewView view;

    public PreviewCallback(CameraPreviewView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.started) {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
