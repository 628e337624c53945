/*
 * Runs the callback found in the preview's onReady field when this runnable runs, not when it is
 * created; a null field does nothing.
 */
package app.ui.cards;

// Runs the preview's pending callback, if any
public final class RunPendingRunnable implements Runnable {
    public final CameraPreview owner;

    public RunPendingRunnable(CameraPreview cameraPreview) {
        this.owner = cameraPreview;
    }

    @Override
    public final void run() {
        CameraPreview cameraPreview = this.owner;
        Runnable runnable = cameraPreview.onReady;
        if (runnable != null) {
            runnable.run();
        }
    }
}
