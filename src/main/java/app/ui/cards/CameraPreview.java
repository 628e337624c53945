/*
 * Shows a camera preview inside a square, circle-clipped frame. open first initializes the shared
 * CameraManager when needed; otherwise it picks a camera and sizes with prepareCamera, then
 * creates a CameraThread once the TextureView's surface exists, either at once or from the surface
 * listener. onSurfaceReady, given a surface while a session exists, builds a CaptureRequest, sends
 * it to the session's render thread and queues a CameraTask on the manager's executor. close and
 * surface destruction send the render thread message 1, drop the session and close the request,
 * and started keeps open and close from running twice.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Outline;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.TextureView;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.widget.FrameLayout;

import app.camera.CameraInfo;
import app.camera.CameraManager;
import app.camera.CameraTask;
import app.camera.CaptureRequest;
import app.camera.Size2;
import app.camera.CameraThread;

import java.util.List;

public class CameraPreview extends FrameLayout {
    public final TextureView textureView;
    public CameraThread cameraSession = null;
    public CaptureRequest captureRequest = null;
    public CameraInfo frontCameraInfo = null, backCameraInfo = null;
    /**
     * Set by prepareCamera; onSurfaceReady and the CameraThread constructor receive previewSize,
     * so the camera must be prepared first.
     */
    public Size2 pictureSize, previewSize;
    /**
     * useFrontCamera picks which of the two infos getCameraInfo returns; open sets started and
     * close clears it.
     */
    public boolean started = false, visibleToUser = false, useFrontCamera = true;
    public Size2 targetSize = new Size2(16, 9);
    public Runnable onReady = null;
    public CaptureRequest.FaceDetectionListener faceListener = null;
    public CameraPreview(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(-1, -1));
        // An oval over the texture view is a circle, since onMeasure forces equal sides.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, textureView.getMeasuredWidth(), textureView.getMeasuredHeight());
            }
        });
        setClipToOutline(true);
        setWillNotDraw(false);
    }
    private CameraInfo getCameraInfo() {
        return useFrontCamera ? frontCameraInfo : backCameraInfo;
    }
    /**
     * Does nothing without a session; open only creates sessions after prepareCamera succeeds, so
     * previewSize is set by then.
     */
    public void onSurfaceReady(SurfaceTexture surface) {
        if (cameraSession != null) {
            surface.setDefaultBufferSize(previewSize.width, previewSize.height);
            captureRequest = new CaptureRequest(getCameraInfo(), previewSize, pictureSize, ImageFormat.JPEG);
            // The face listener is copied onto each new request, so one set later reaches only the
            // next request.
            if (faceListener != null) captureRequest.faceDetectionListener = faceListener;
            Handler handler = cameraSession.renderThread.getHandler();
            if (handler != null) cameraSession.sendMessage(handler.obtainMessage(3, captureRequest), 0);
            CameraManager cameraManager = CameraManager.getInstance();
            CaptureRequest request = captureRequest;
            PreviewStartCallback onStart = new PreviewStartCallback(this);
            PreviewOpenCallback onOpen = new PreviewOpenCallback(this);
            if (request != null) {
                cameraManager.executor.execute(new CameraTask(request, onOpen, surface, onStart));
            }
        }
    }
    /**
     * Returns false when the manager has no camera list or it is empty. Once both infos are set,
     * later calls return true at once, so sizes are not picked again even after useFrontCamera
     * changes.
     */
    public final boolean prepareCamera() {
        if (getCameraInfo() != null) return true;
        List<CameraInfo> res = CameraManager.getInstance().cameras;
        if (res == null) return false;
        for (int a = 0, N = res.size(); a < N; ++a) {
            final CameraInfo e = res.get(a);
            // Facing 0 counts as back and any other value as front; with several of one kind, the
            // last in the list wins.
            boolean back = e.facing == 0;
            if (back) backCameraInfo = e;
            else frontCameraInfo = e;
        }
        // A device with only one camera uses it for both front and back.
        if (frontCameraInfo == null) frontCameraInfo = backCameraInfo;
        if (backCameraInfo == null) backCameraInfo = frontCameraInfo;
        if (frontCameraInfo == null) return false;
        List<Size2> sizes = getCameraInfo().previewSizes, pictureSizes = getCameraInfo().pictureSizes;
        int w = 480, h = 270;
        previewSize = CameraManager.chooseOptimalSize(sizes, w, h, targetSize);
        pictureSize = CameraManager.chooseOptimalSize(pictureSizes, w, h, targetSize);
        // Only widths are compared. When they differ, both lists are scanned from their ends for a
        // size offered by both: first one at least as large as the chosen picture size, then any
        // at least 240 on each side. With no match the earlier choices stay.
        if (previewSize.width != pictureSize.width) {
            boolean found = false;
            for (int b = sizes.size() - 1; b >= 0; b--) {
                Size2 p, q = sizes.get(b);
                for (int a1 = pictureSizes.size() - 1; a1 >= 0; a1--) {
                    if (q.width >= pictureSize.width && q.height >= pictureSize.height && q.width == (p = pictureSizes.get(a1)).width && q.height == p.height) {
                        previewSize = q;
                        pictureSize = p;
                        found = true;
                        break;
                    }
                }
                if (found) break;
            }
            if (!found) {
                for (int b = sizes.size() - 1; b >= 0; b--) {
                    Size2 p, q = sizes.get(b);
                    for (int a1 = pictureSizes.size() - 1; a1 >= 0; a1--) {
                        if (q.width >= 240 && q.height >= 240 && q.width == (p = pictureSizes.get(a1)).width && q.height == p.height) {
                            previewSize = q;
                            pictureSize = p;
                            found = true;
                            break;
                        }
                    }
                    if (found) break;
                }
            }
        }
        return true;
    }
    /**
     * Until the manager is initialized, this call only starts initialization with a callback that
     * holds this view, and returns.
     */
    public void open() {
        if (!CameraManager.getInstance().isInitialized()) {
            CameraManager.getInstance().initialize(new CameraReadyCallback(this), false);
            return;
        }
        // A second open while started, or one with no usable camera, does nothing.
        if (started || !prepareCamera()) return;
        started = true;
        if (textureView.isAvailable()) {
            if (cameraSession == null && getSurfaceTexture() != null) {
                cameraSession = new CameraThread(this, previewSize);
            }
        } else {
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                    if (cameraSession == null && getSurfaceTexture() != null) {
                        cameraSession = new CameraThread(CameraPreview.this, previewSize);
                    }
                }
                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) { }
                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                    if (cameraSession != null) {
                        Handler handler = cameraSession.renderThread.getHandler();
                        if (handler != null) cameraSession.sendMessage(handler.obtainMessage(1, 0, 0), 0);
                        cameraSession = null;
                    }
                    if (captureRequest != null) {
                        CameraManager.getInstance().close(captureRequest, null, null);
                    }
                    return true;
                }
                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) { }
            });
            // close removes the texture view, so it is added back before the listener can fire.
            if (indexOfChild(textureView) == -1) addView(textureView, new LayoutParams(-1, -1));
        }
    }
    /**
     * The texture view is removed and the background reset only when a request had been made.
     */
    public void close() {
        if (!started) return;
        started = false;
        if (cameraSession != null) {
            Handler handler = cameraSession.renderThread.getHandler();
            if (handler != null) cameraSession.sendMessage(handler.obtainMessage(1, 0, 0), 0);
            cameraSession = null;
        }
        if (captureRequest != null) {
            CameraManager.getInstance().close(captureRequest, null, null);
            setBackgroundColor(Color.BLACK);
            removeView(textureView);
            captureRequest = null;
        }
    }
    public Bitmap getBitmap() {
        return textureView.getBitmap();
    }
    public int getSurfaceHeight() {
        return textureView.getHeight();
    }
    public SurfaceTexture getSurfaceTexture() {
        return textureView.getSurfaceTexture();
    }
    public int getSurfaceWidth() {
        return textureView.getWidth();
    }
    /**
     * Forces a square whose side is the width from the parent; the height spec is ignored.
     */
    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
    }
    public void setOnFaceDetectionListener(CaptureRequest.FaceDetectionListener listener) {
        // A null listener is ignored, so the current one stays.
        if (listener != null) faceListener = listener;
    }
    public void setOnRunnable(Runnable runnable) {
        onReady = runnable;
    }
    public void setVisibleForUser(boolean visible) {
        visibleToUser = visible;
    }
}
