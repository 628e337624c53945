package core.media.recording;

import java.nio.ByteBuffer;

/**
 * A run of microphone reads for the video-note encoder: up to CAPACITY buffers of PCM, each with
 * its size and capture time (microseconds, the clock of the camera frames / 1000). readIndex is
 * where the encoder goes on feeding; endOfStream marks the recording's last chunk.
 */
public class AudioChunk {
    public static final int CAPACITY = 10;
    public static final int BUFFER_SIZE = 2048;

    public final ByteBuffer[] data = new ByteBuffer[CAPACITY];
    public final int[] sizes = new int[CAPACITY];
    public final long[] times = new long[CAPACITY];
    public int count;
    public int readIndex;
    public boolean endOfStream;

    public AudioChunk() {
        for (int i = 0; i < CAPACITY; i++) {
            data[i] = ByteBuffer.allocateDirect(BUFFER_SIZE);
        }
    }

    /** Empties the chunk for reuse. */
    public void reset() {
        count = 0;
        readIndex = 0;
        endOfStream = false;
        for (ByteBuffer b : data) {
            b.clear();
        }
    }
}
