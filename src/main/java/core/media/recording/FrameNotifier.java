package core.media.recording;

import android.graphics.SurfaceTexture;
import android.os.Handler;

/**
 * On each frame-available callback, sends the renderer a message 0 with pendingFrame, but only
 * while the surface view has a handler, meaning it is attached.
 */
public final class FrameNotifier implements SurfaceTexture.OnFrameAvailableListener {
    public final EglRenderer owner;

    public FrameNotifier(EglRenderer owner) {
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
