package app.ui.cards;

/**
 * The camera preview of a CameraPreview runs: DelayedRefreshTask hands the request to the render
 * thread again and checks 600 ms later (DelayedPreviewTask) that a frame was shown.
 */
public final class PreviewStartCallback implements Runnable {
    public final CameraPreview preview;

    public PreviewStartCallback(CameraPreview preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        if (preview.started && preview.cameraSession != null) {
            new DelayedRefreshTask(preview).run();
        }
    }
}
