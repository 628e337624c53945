package core.media.recording;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import app.core.LooperThread;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/**
 * Records voice messages: AudioCaptureTask, run on this recorder's own thread (queue), reads the
 * microphone through an AudioRecord (44.1 kHz mono 16-bit PCM), encodes it with an AAC MediaCodec
 * and writes the AAC frames, each behind an ADTS header, to outputFile. The task posts
 * AUDIO_START, AUDIO_PROGRESS and then AUDIO_DONE or AUDIO_CANCELLED; clearing recording stops it.
 */
public class VoiceRecorder {
    public static final int SAMPLE_RATE = 44100;
    public static final int BIT_RATE = 32000;

    private static volatile VoiceRecorder instance;

    /** The recorder's thread: the capture task and the buffer-size probe run on it, one at a time. */
    public final LooperThread queue = new LooperThread("VoiceRecorder");

    /** Set while a capture runs; clearing it ends the capture loop. */
    public volatile boolean recording;
    /** Minimum AudioRecord buffer size, probed by BufferSizeTask when the recorder is made. */
    public volatile int bufferSize = 1280;
    public long startTime;
    public File outputFile;
    public FileOutputStream outputStream;
    public AudioRecord audioRecord;
    public MediaCodec encoder;

    public VoiceRecorder() {
        queue.post(new BufferSizeTask(this));
    }

    public static VoiceRecorder getInstance() {
        VoiceRecorder local = instance;
        if (local == null) {
            synchronized (VoiceRecorder.class) {
                local = instance;
                if (local == null) {
                    instance = local = new VoiceRecorder();
                }
            }
        }
        return local;
    }

    /** A microphone AudioRecord of 44.1 kHz mono 16-bit PCM, its buffer twice bufferSize. */
    public static AudioRecord createAudioRecord(int bufferSize) {
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 1) * 2);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            throw new IllegalStateException("microphone unavailable");
        }
        return record;
    }

    /** A configured (not yet started) AAC-LC encoder for mono 44.1 kHz input. */
    public static MediaCodec createEncoder(int bufferSize) throws java.io.IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, Math.max(bufferSize, 1) * 2);
        MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        return codec;
    }

    /**
     * Writes every encoded frame the encoder has ready to outputStream, each behind a 7-byte ADTS
     * header so the file plays as a raw .aac stream; the codec-config buffer is skipped.
     */
    public void drainEncoder(ByteBuffer[] outputBuffers, MediaCodec.BufferInfo info) throws java.io.IOException {
        MediaCodec codec = encoder;
        if (codec == null) {
            return;
        }
        while (true) {
            int index = codec.dequeueOutputBuffer(info, 0L);
            if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                outputBuffers = codec.getOutputBuffers();
                continue;
            }
            if (index < 0) {
                return;
            }
            int size = info.size;
            if (size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && outputStream != null) {
                ByteBuffer buffer = outputBuffers[index];
                buffer.position(info.offset);
                buffer.limit(info.offset + size);
                byte[] frame = new byte[size + 7];
                writeAdtsHeader(frame, size + 7);
                buffer.get(frame, 7, size);
                outputStream.write(frame);
            }
            codec.releaseOutputBuffer(index, false);
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                return;
            }
        }
    }

    /** ADTS header of an AAC-LC frame, 44.1 kHz (index 4), one channel, of the given total length. */
    static void writeAdtsHeader(byte[] out, int length) {
        int profile = 2; // AAC LC
        int freqIndex = 4; // 44100 Hz
        int channels = 1;
        out[0] = (byte) 0xFF;
        out[1] = (byte) 0xF1;
        out[2] = (byte) (((profile - 1) << 6) + (freqIndex << 2) + (channels >> 2));
        out[3] = (byte) (((channels & 3) << 6) + (length >> 11));
        out[4] = (byte) ((length & 0x7FF) >> 3);
        out[5] = (byte) (((length & 7) << 5) + 0x1F);
        out[6] = (byte) 0xFC;
    }
}
