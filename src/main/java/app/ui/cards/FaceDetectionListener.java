package app.ui.cards;

import android.hardware.Camera;

import app.camera.detection.FaceListener;

public final class FaceDetectionListener implements FaceListener {

    public final FaceCameraContainer owner;

    public FaceDetectionListener(final FaceCameraContainer owner) {
        this.owner = owner;
    }

    @Override
    public final void onFacesDetected(final Camera.Face[] faces) {
        final FaceListener listener = this.owner.faceListener;
        // Drops empty face arrays. The listener is read on every call, so it can be replaced or
        // cleared at any time.
        if (listener != null && faces.length > 0) {
            listener.onFacesDetected(faces);
        }
    }
}
