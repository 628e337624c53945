/*
 * Forwards face detection results to the owner's current faceListener, read at each call so it can
 * be replaced later. Calls with a null listener or an empty faces array are dropped.
 */
package app.ui.cards;

import android.hardware.Camera;

import app.camera.CaptureRequest;

public final class FaceDetectionListener implements CaptureRequest.FaceDetectionListener {

    public final FaceCameraContainer owner;

    public FaceDetectionListener(final FaceCameraContainer owner) {
        this.owner = owner;
    }

    @Override
    public final void onFacesDetected(final Camera.Face[] faces) {
        final CaptureRequest.FaceDetectionListener listener = this.owner.faceListener;
        if (listener != null && faces.length > 0) {
            listener.onFacesDetected(faces);
        }
    }
}
