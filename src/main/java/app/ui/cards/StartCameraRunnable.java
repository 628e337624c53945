package app.ui.cards;

/**
 * Runs once CameraManager has listed the cameras: retries the start that CameraPreviewView.start
 * put off because the manager was not initialized.
 */
public final class StartCameraRunnable implements Runnable {
    public final CameraPreviewView view;
    public final long contextId;

    public StartCameraRunnable(CameraPreviewView view, long contextId) {
        this.view = view;
        this.contextId = contextId;
    }

    @Override
    public void run() {
        view.start(contextId);
    }
}
