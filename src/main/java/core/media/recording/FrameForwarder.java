package core.media.recording;

import android.graphics.SurfaceTexture;
import android.os.Handler;

/**
 * Passes each new camera frame to the renderer as a message 0 carrying pendingFrame; when the
 * surface view is not attached, its handler is null and the frame is skipped.
 */
public final class FrameForwarder implements SurfaceTexture.OnFrameAvailableListener {
    public final EglRenderer owner;

    public FrameForwarder(EglRenderer owner) {
        this.owner = owner;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture st) {
        EglRenderer r = owner;
        Handler h = r.surfaceView.getHandler();
        if (h != null) {
            r.sendMessage(h.obtainMessage(0, r.pendingFrame), 0);
        }
    }
}
