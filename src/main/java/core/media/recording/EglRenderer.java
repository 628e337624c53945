package core.media.recording;

import android.graphics.SurfaceTexture;
import android.os.Message;

import com.tellaria.Application;

import app.camera.CameraThread;
import app.camera.CaptureRequest;
import app.camera.Size2;
import app.ui.cards.CameraPreviewView;

import java.io.File;

/**
 * The GL thread of a video-note preview: draws the camera like CameraThread and, when made to
 * record, also has a MediaEncoder write the frames with the microphone to an MP4 file once the
 * camera runs. Message 1 (the sheet's send) finishes the note (EVENT_VIDEO_DONE); a 0 without a
 * frame source (the view's teardown) drops it. Both end the thread. Message 2 (a camera switch)
 * goes on recording from the new camera.
 */
public class EglRenderer extends CameraThread {
    public final CameraPreviewView view;
    public final boolean record;
    public final long sessionId;
    public final String sessionTag;
    public final long createdAt;
    /** The source id sent with each frame notice; a new camera texture takes a new one. */
    public volatile Integer pendingFrame = 0;
    public MediaEncoder encoder;

    public EglRenderer(CameraPreviewView view, Size2 previewSize, boolean record, long sessionId, String sessionTag, long createdAt) {
        super(view, view.getSurfaceTexture(), previewSize);
        this.view = view;
        this.record = record;
        this.sessionId = sessionId;
        this.sessionTag = sessionTag;
        this.createdAt = createdAt;
        startRendering();
    }

    @Override
    protected void onCameraSurface(SurfaceTexture surface) {
        view.startPreview(surface);
    }

    @Override
    protected SurfaceTexture.OnFrameAvailableListener frameListener() {
        return new FrameForwarder(this);
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == 0 && msg.obj == null) {
            finish(0);
            return;
        }
        if (msg.what == 1) {
            finish(1);
            return;
        }
        if (msg.what == 2) {
            // The view gave the old camera up (running cleared); the new texture opens the next.
            running = true;
            pendingFrame = pendingFrame + 1;
        }
        super.onMessage(msg);
    }

    @Override
    protected void setRequest(CaptureRequest r) {
        super.setRequest(r);
        if (record && encoder == null) {
            File file = new File(Application.getCacheDirectory(), "video_" + sessionId + "_" + createdAt + ".mp4");
            encoder = new MediaEncoder(this, file, sessionId);
        }
    }

    @Override
    protected void onFrameDrawn(long timestampNs) {
        MediaEncoder e = encoder;
        if (started && e != null) {
            e.frameAvailable(timestampNs, pendingFrame);
        }
    }

    /** Ends the recording (1 keeps it, 0 drops it) and the thread. */
    private void finish(int code) {
        MediaEncoder e = encoder;
        encoder = null;
        if (e != null) {
            e.stop(code);
        }
        release();
    }
}
