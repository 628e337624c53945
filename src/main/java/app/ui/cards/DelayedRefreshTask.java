/*
 * Runnable for a camera preview. If the camera session's render thread has a handler, it sends
 * that thread message code 3 with the preview's capture request. Whether or not a handler exists,
 * it schedules a DelayedPreviewTask for the same preview 600 ms later.
 */
package app.ui.cards;

import android.os.Handler;

import com.tellaria.Application;

import app.camera.CameraThread;
import app.camera.CaptureRequest;

public final class DelayedRefreshTask implements Runnable {
    private final CameraPreview owner;

    public DelayedRefreshTask(CameraPreview cameraPreview) {
        this.owner = cameraPreview;
    }

    @Override
    public final void run() {
        CameraPreview preview = this.owner;
        CameraThread cameraThread = preview.cameraSession;
        CaptureRequest request = preview.captureRequest;
        Handler handler = cameraThread.renderThread.getHandler();
        if (handler != null) {
            cameraThread.sendMessage(handler.obtainMessage(3, request), 0);
        }
        Application.postDelayed(new DelayedPreviewTask(preview), 600L);
    }
}
