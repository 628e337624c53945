package app.camera;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.tellaria.Application;

import java.util.List;

/**
 * Runs on CameraManager.executor: opens the request's camera, sets its preview and picture sizes,
 * shows the preview into surface and starts it. onOpen runs on the main thread once the camera is
 * open and set up, onStarted once the preview runs. A request given up before, or a camera that
 * fails to open, runs neither.
 */
public class CameraTask implements Runnable {
    public final CaptureRequest request;
    public final Runnable onOpen;
    public final SurfaceTexture surface;
    public final Runnable onStarted;

    public CameraTask(CaptureRequest request, Runnable onOpen, SurfaceTexture surface, Runnable onStarted) {
        this.request = request;
        this.onOpen = onOpen;
        this.surface = surface;
        this.onStarted = onStarted;
    }

    @Override
    public void run() {
        CaptureRequest r = request;
        if (r == null || r.cancelled || r.info == null) {
            return;
        }
        Camera camera = null;
        try {
            camera = Camera.open(r.info.cameraId);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(r.previewSize.width, r.previewSize.height);
            parameters.setPictureSize(r.pictureSize.width, r.pictureSize.height);
            parameters.setPictureFormat(r.pictureFormat == ImageFormat.JPEG || r.pictureFormat == 0 ? ImageFormat.JPEG : r.pictureFormat);
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(parameters);
            camera.setPreviewTexture(surface);
            r.camera = camera;
            if (r.cancelled) {
                r.camera = null;
                camera.release();
                return;
            }
            if (onOpen != null) {
                Application.postDelayed(onOpen, 0);
            }
            camera.startPreview();
            final CaptureRequest.FaceDetectionListener listener = r.faceDetectionListener;
            if (listener != null && parameters.getMaxNumDetectedFaces() > 0) {
                camera.setFaceDetectionListener((faces, c) -> listener.onFacesDetected(faces));
                camera.startFaceDetection();
            }
            if (onStarted != null) {
                Application.postDelayed(onStarted, 0);
            }
        } catch (Throwable e) {
            Application.logError(e);
            if (camera != null) {
                r.camera = null;
                try {
                    camera.release();
                } catch (Throwable ignored) {
                    // already released
                }
            }
        }
    }
}
