package app.camera;

import android.hardware.Camera;

/**
 * One use of a camera: which camera, the preview and picture sizes and the picture format. A
 * CameraTask opens the camera for it and keeps the open Camera here until CameraManager.close.
 */
public class CaptureRequest {
    /** Receives the faces the camera's face detection reports. */
    public interface FaceDetectionListener {
        void onFacesDetected(Camera.Face[] faces);
    }

    public final CameraInfo info;
    public final Size2 previewSize;
    public final Size2 pictureSize;
    public final int pictureFormat;

    /** The open camera, or null before CameraTask opened it and after it was closed. */
    public volatile Camera camera;
    /** Set once the request is given up; a CameraTask that has not opened the camera yet skips it. */
    public volatile boolean cancelled;
    /** Set by the view once the first preview frame of this request has been shown. */
    public volatile boolean seen;
    public FaceDetectionListener faceDetectionListener;

    public CaptureRequest(CameraInfo info, Size2 previewSize, Size2 pictureSize, int pictureFormat) {
        this.info = info;
        this.previewSize = previewSize;
        this.pictureSize = pictureSize;
        this.pictureFormat = pictureFormat;
    }

    /** Gives the request up and stops its preview; CameraManager.close then releases the camera. */
    public void cancel() {
        cancelled = true;
        Camera c = camera;
        if (c != null) {
            try {
                c.stopPreview();
            } catch (Throwable ignored) {
                // the camera may already be released
            }
        }
    }
}
