package core.media.recording;

import android.media.MediaCodec;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Encoded samples that arrive before the muxer has both its tracks and has started; flush writes
 * them oldest first (TimestampComparator) once it has. indexMap maps the encoder's track (0 video,
 * 1 audio) to the muxer's track index.
 */
public class SampleBuffer {
    /** One encoded sample: its encoder track, bytes and presentation time (microseconds). */
    public static class Sample {
        public final int track;
        public final ByteBuffer data;
        public final int flags;
        public final long timestamp;

        public Sample(int track, ByteBuffer data, int flags, long timestamp) {
            this.track = track;
            this.data = data;
            this.flags = flags;
            this.timestamp = timestamp;
        }
    }

    public static final Map<Integer, Integer> indexMap = new HashMap<>();

    public final List<Sample> samples = new ArrayList<>();

    /** Keeps a copy of the sample the codec handed out. */
    public void add(int track, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        ByteBuffer copy = ByteBuffer.allocate(info.size);
        buffer.position(info.offset);
        buffer.limit(info.offset + info.size);
        copy.put(buffer);
        copy.flip();
        samples.add(new Sample(track, copy, info.flags, info.presentationTimeUs));
    }

    /** Writes every kept sample to the muxer, oldest first, and forgets them. */
    @SuppressWarnings("unchecked")
    public void flush(MediaMuxer muxer) {
        samples.sort(TimestampComparator.INSTANCE);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        for (Sample s : samples) {
            Integer muxerTrack = indexMap.get(s.track);
            if (muxerTrack == null) {
                continue;
            }
            info.set(0, s.data.remaining(), s.timestamp, s.flags);
            muxer.writeSampleData(muxerTrack, s.data, info);
        }
        samples.clear();
    }
}
