package join;

import android.hardware.Camera;

import app.camera.CaptureRequest;

/**
 * Face detection on the sign-up camera: the create button is active while a face is in view and
 * dimmed while none is.
 */
public final class FaceDetectionListener implements CaptureRequest.FaceDetectionListener {
    public final JoinStickerScreen screen;

    public FaceDetectionListener(JoinStickerScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onFacesDetected(Camera.Face[] faces) {
        boolean found = faces != null && faces.length > 0;
        screen.captureEnabled = found;
        if (screen.createButton == null)
            return;
        if (found)
            screen.createButton.undim();
        else
            screen.createButton.dim();
    }
}
