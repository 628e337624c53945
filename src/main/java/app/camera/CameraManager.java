package app.camera;

import android.hardware.Camera;

import com.tellaria.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The device's cameras (android.hardware.Camera). initialize lists them once on the camera
 * thread (executor), where every open and close also runs; cameras stays null until then and is
 * an empty list on a device without a camera, so the previews find no camera and show nothing.
 */
public class CameraManager {
    private static volatile CameraManager instance;

    /** The single thread every camera call runs on. */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** The cameras found, or null before initialize finished. */
    public volatile List<CameraInfo> cameras;

    private boolean initializing;
    private final List<Runnable> waiting = new ArrayList<>();

    public static CameraManager getInstance() {
        CameraManager local = instance;
        if (local == null) {
            synchronized (CameraManager.class) {
                local = instance;
                if (local == null) {
                    instance = local = new CameraManager();
                }
            }
        }
        return local;
    }

    /** Whether the camera list is known (it may be empty). */
    public boolean isInitialized() {
        return cameras != null;
    }

    /**
     * Lists the cameras on the camera thread, if not done yet (or again when force is set), then
     * runs onReady on the main thread.
     */
    public void initialize(Runnable onReady, boolean force) {
        synchronized (waiting) {
            if (cameras != null && !force) {
                if (onReady != null) {
                    Application.postDelayed(onReady, 0);
                }
                return;
            }
            if (onReady != null) {
                waiting.add(onReady);
            }
            if (initializing) {
                return;
            }
            initializing = true;
        }
        executor.execute(() -> {
            List<CameraInfo> found = new ArrayList<>();
            try {
                int count = Camera.getNumberOfCameras();
                for (int id = 0; id < count; id++) {
                    try {
                        Camera.CameraInfo info = new Camera.CameraInfo();
                        Camera.getCameraInfo(id, info);
                        CameraInfo cameraInfo = new CameraInfo(id, info.facing, info.orientation);
                        Camera camera = Camera.open(id);
                        try {
                            Camera.Parameters parameters = camera.getParameters();
                            for (Camera.Size s : parameters.getSupportedPreviewSizes()) {
                                cameraInfo.previewSizes.add(new Size2(s.width, s.height));
                            }
                            for (Camera.Size s : parameters.getSupportedPictureSizes()) {
                                cameraInfo.pictureSizes.add(new Size2(s.width, s.height));
                            }
                        } finally {
                            camera.release();
                        }
                        if (!cameraInfo.previewSizes.isEmpty() && !cameraInfo.pictureSizes.isEmpty()) {
                            found.add(cameraInfo);
                        }
                    } catch (Throwable e) {
                        Application.logError(e);
                    }
                }
            } catch (Throwable e) {
                Application.logError(e);
            }
            List<Runnable> toRun;
            synchronized (waiting) {
                cameras = Collections.unmodifiableList(found);
                initializing = false;
                toRun = new ArrayList<>(waiting);
                waiting.clear();
            }
            for (Runnable r : toRun) {
                Application.postDelayed(r, 0);
            }
        });
    }

    /**
     * Stops the request's preview and releases its camera on the camera thread; beforeClose runs
     * there first, afterClose on the main thread once the camera is released. Both may be null.
     */
    public void close(final CaptureRequest request, final Runnable beforeClose, final Runnable afterClose) {
        if (request == null) {
            return;
        }
        request.cancelled = true;
        executor.execute(() -> {
            try {
                if (beforeClose != null) {
                    beforeClose.run();
                }
                Camera camera = request.camera;
                request.camera = null;
                if (camera != null) {
                    camera.setFaceDetectionListener(null);
                    camera.setPreviewCallback(null);
                    camera.stopPreview();
                    camera.release();
                }
            } catch (Throwable e) {
                Application.logError(e);
            }
            if (afterClose != null) {
                Application.postDelayed(afterClose, 0);
            }
        });
    }

    /**
     * The smallest size at least width x height with the aspect of ratio; else the largest size
     * of that aspect; else the first size offered.
     */
    public static Size2 chooseOptimalSize(List<Size2> sizes, int width, int height, Size2 ratio) {
        Size2 bigEnough = null;
        Size2 largest = null;
        for (Size2 s : sizes) {
            boolean sameAspect = (long) s.height * ratio.width == (long) s.width * ratio.height;
            if (!sameAspect) {
                continue;
            }
            if (s.width >= width && s.height >= height) {
                if (bigEnough == null || (long) s.width * s.height < (long) bigEnough.width * bigEnough.height) {
                    bigEnough = s;
                }
            }
            if (largest == null || (long) s.width * s.height > (long) largest.width * largest.height) {
                largest = s;
            }
        }
        if (bigEnough != null) {
            return bigEnough;
        }
        if (largest != null) {
            return largest;
        }
        return sizes.isEmpty() ? new Size2(width, height) : sizes.get(0);
    }
}
