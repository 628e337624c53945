package app.ui.cards;

import com.tellaria.Application;

/**
 * 600 ms after the request was handed to the render thread: once a frame of it was shown the
 * preview's ready callback runs; until then, while the preview is still open, the request is
 * handed over again.
 */
public final class DelayedPreviewTask implements Runnable {
    public final CameraPreview preview;

    public DelayedPreviewTask(CameraPreview preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        if (!preview.started || preview.cameraSession == null || preview.captureRequest == null) {
            return;
        }
        if (preview.captureRequest.seen) {
            Application.postDelayed(new RunPendingRunnable(preview), 0L);
        } else {
            Application.postDelayed(new DelayedRefreshTask(preview), 0L);
        }
    }
}
