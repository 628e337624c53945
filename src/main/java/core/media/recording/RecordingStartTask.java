package core.media.recording;

import app.core.EventBus;

import java.util.Objects;

/**
 * Marks the encoder's renderer as started, stamps the wall-clock start time and announces the new
 * video state for this recording id; it throws if no renderer is set.
 */
public final class RecordingStartTask implements Runnable {
    public final MediaEncoder owner;

    public RecordingStartTask(MediaEncoder owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MediaEncoder e = owner;
        Objects.requireNonNull(e.renderer);
        e.renderer.started = true;
        e.startTime = System.currentTimeMillis();
        EventBus.getInstance().post(EventBus.EVENT_VIDEO_STATE, e.recordingId);
    }
}
