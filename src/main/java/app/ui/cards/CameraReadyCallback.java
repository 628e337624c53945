package app.ui.cards;

/**
 * Runs once CameraManager has listed the cameras: retries the open that CameraPreview.open put
 * off because the manager was not ready.
 */
public final class CameraReadyCallback implements Runnable {
    public final CameraPreview preview;

    public CameraReadyCallback(CameraPreview preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        preview.open();
    }
}
