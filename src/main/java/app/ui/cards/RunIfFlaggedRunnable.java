package app.ui.cards;

// Opens the preview if it is visible to the user
public final class RunIfFlaggedRunnable implements Runnable {
    public final CameraPreview owner;

    public RunIfFlaggedRunnable(CameraPreview cameraPreview) {
        this.owner = cameraPreview;
    }

    @Override
    public final void run() {
        CameraPreview cameraPreview = this.owner;
        // Visibility is checked when this runs, not when it is posted.
        if (cameraPreview.visibleToUser) {
            cameraPreview.open();
        }
    }
}
