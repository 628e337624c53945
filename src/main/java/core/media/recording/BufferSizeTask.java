/*
 * Picks the capture buffer size for the owning recorder, asking AudioRecord for its minimum at
 * 44100 Hz and falling back to 1280 when the query returns zero or a negative error code.
 */
package core.media.recording;

import android.media.AudioRecord;

import com.tellaria.Application;

import java.util.Objects;

public final class BufferSizeTask implements Runnable {
    public final VoiceRecorder owner;

    public BufferSizeTask(VoiceRecorder owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        VoiceRecorder v = owner;
        Objects.requireNonNull(v);
        try {
            v.bufferSize = AudioRecord.getMinBufferSize(44100, 16, 2);
            if (v.bufferSize <= 0) {
                v.bufferSize = 1280;
            }
        } catch (Throwable t) {
            Application.logError(t);
        }
    }
}
