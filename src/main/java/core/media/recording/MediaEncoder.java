/*
 * Three threads take part. The renderer's thread calls frameAvailable and stop, which only queue
 * messages (2 and 1) to the encoder thread's handler. The encoder thread runs setup (message 0),
 * feeds frames and microphone chunks (message 3), and does the release. The microphone thread
 * fills AudioChunks. The muxer cannot start until both codecs have reported their output format,
 * so samples that come out earlier wait in sampleBuffer. The stopping and audioRunning flags are
 * what tell the other threads to wind down.
 */
package core.media.recording;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.tellaria.Application;

import app.camera.CameraThread;
import app.core.EventBus;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * The video-note encoder. On its own thread (handler RenderHandler) it makes an H.264 encoder
 * whose input surface it draws the renderer's camera frames on (an EGL context shared with the
 * renderer's), an AAC encoder fed by a microphone thread in AudioChunks, and an MP4 muxer writing
 * outputFile. RecordingStartTask then lets the renderer forward frames and reports EVENT_VIDEO_STATE
 * (recordingId); each microphone chunk reports EVENT_VIDEO_STATE (recordingId, elapsed ms).
 * Releasing with code 1 finishes the file and posts EVENT_VIDEO_DONE (recordingId, file, duration
 * ms); code 0 drops it.
 */
public class MediaEncoder implements Runnable {
    /**
     * Width and height of the square encoded video, in pixels; the GL viewport uses the same size.
     */
    public static final int VIDEO_SIZE = 384;
    public static final int VIDEO_BIT_RATE = 1000000;
    /**
     * Sample rate of both the microphone and the AAC encoder; both are mono.
     */
    public static final int SAMPLE_RATE = 44100;

    public final EglRenderer renderer;
    public final File outputFile;
    public final long recordingId;
    /**
     * Set on the encoder thread in run, read from the renderer and microphone threads; while it is
     * still null, frameAvailable and stop send nothing, so a stop that comes before the thread is
     * up is lost.
     */
    public volatile RenderHandler handler;

    /**
     * codec is the AAC audio encoder and videoCodec the H.264 one; both are null until setup makes
     * them and again after handleRelease.
     */
    public MediaCodec codec;
    public MediaCodec videoCodec;
    public MediaMuxer muxer;
    public Surface inputSurface;
    public final SampleBuffer sampleBuffer = new SampleBuffer();
    /**
     * Muxer track indexes, -1 until the matching codec reports its output format in drainCodec.
     */
    private int videoTrack = -1;
    private int audioTrack = -1;
    private boolean muxerStarted;
    private boolean videoEnded;
    private boolean audioEnded;

    public EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    public EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    /**
     * Shader program and its attribute and uniform locations, looked up in setup on this encoder's
     * own EGL context.
     */
    public int program;
    public int positionHandle;
    public int texCoordHandle;
    public int mvpHandle;
    public int texMatrixHandle;
    public int scaleXHandle;
    public int scaleYHandle;
    public int alphaHandle;
    public boolean blendEnabled;

    /**
     * 0 until it is set; handleRelease then reports a duration of 0.
     */
    public long startTime;
    public Integer currentSourceId = 0;
    public long lastFrameTimestamp = -1L;
    public long lastFrameWallTime;
    public long presentationTime;
    public boolean warmedUp;
    public long warmupElapsed;
    public long firstFrameTime = -1L;
    public long latestFrameTime;

    public final List<AudioChunk> pendingChunks = new ArrayList<>();
    /**
     * Capacity 10 matches the 10 chunks setup offers; captureAudio makes a new chunk whenever the
     * pool is empty.
     */
    public final ArrayBlockingQueue<AudioChunk> chunkPool = new ArrayBlockingQueue<>(10);
    public long baseChunkTime = -1L;
    public long timeOffset;
    public long firstChunkPts = -1L;
    /**
     * When set, handleRelease does not queue its own end-of-stream input to the audio codec.
     */
    public volatile boolean inputDone;
    /**
     * Set first thing in handleRelease, so frameAvailable stops queuing frames.
     */
    public volatile boolean stopping;
    private volatile boolean audioRunning;
    /** The microphone's last chunk, which handleRelease feeds to the encoder itself. */
    private volatile AudioChunk lastChunk;
    private Thread audioThread;

    /**
     * Returns at once; the codecs, muxer and EGL surface are made later on the new thread.
     */
    public MediaEncoder(EglRenderer renderer, File outputFile, long recordingId) {
        this.renderer = renderer;
        this.outputFile = outputFile;
        this.recordingId = recordingId;
        Thread thread = new Thread(this, "VideoEncoder");
        thread.start();
    }

    @Override
    public void run() {
        // The Looper is prepared first so the handler binds to this thread's queue; message 0 is
        // queued before the loop runs, so setup is the first work done. loop blocks until
        // handleRelease quits it.
        Looper.prepare();
        handler = new RenderHandler(this);
        handler.sendEmptyMessage(0);
        Looper.loop();
    }

    /** Sends the renderer's newest frame (timestamp ns, from source sourceId) to be encoded. */
    public void frameAvailable(long timestampNs, Integer sourceId) {
        RenderHandler h = handler;
        if (h != null && !stopping) {
            // The 64-bit timestamp is split across two ints: for 5,000,000,000 ns (0x12A05F200),
            // arg1 is 1 and arg2 is 0x2A05F200. Rebuilding it needs arg2 read as unsigned, because
            // the low half can come out negative.
            h.sendMessage(h.obtainMessage(2, (int) (timestampNs >> 32), (int) timestampNs, sourceId));
        }
    }

    /** Ends the recording: code 1 keeps the file, 0 drops it. */
    public void stop(int code) {
        RenderHandler h = handler;
        if (h != null) {
            // The keep-or-drop code travels in arg1.
            h.sendMessage(h.obtainMessage(1, code, 0));
        }
    }

    /** Makes the encoders, the muxer and the EGL surface, and starts the microphone (message 0). */
    public void setup() throws Exception {
        MediaFormat video = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, VIDEO_SIZE, VIDEO_SIZE);
        video.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        video.setInteger(MediaFormat.KEY_BIT_RATE, VIDEO_BIT_RATE);
        // At 30 fps with an I-frame interval of 1 second, a key frame comes every 30 frames.
        video.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        video.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        videoCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        videoCodec.configure(video, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // MediaCodec requires the input surface to be made after configure and before start.
        inputSurface = videoCodec.createInputSurface();
        videoCodec.start();

        MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
        audio.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        audio.setInteger(MediaFormat.KEY_BIT_RATE, 32000);
        // 2048 × 10 = 20480 bytes, one full chunk's worth of PCM.
        audio.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, AudioChunk.BUFFER_SIZE * AudioChunk.CAPACITY);
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        codec.configure(audio, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();

        muxer = new MediaMuxer(outputFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // version receives the major number in [0] and the minor in [1].
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            throw new IllegalStateException("eglInitialize failed");
        }
        // EGL_RECORDABLE_ANDROID asks for a config whose surfaces a video encoder can take.
        int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGLExt.EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!EGL14.eglChooseConfig(eglDisplay, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw new IllegalStateException("no recordable EGL config");
        }
        // Shares objects with the renderer's context, so the camera texture made there can be
        // drawn here.
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], renderer.eglContext,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        // A window surface over the codec's input surface; each buffer swap on it hands a frame to
        // the H.264 encoder.
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], inputSurface, new int[]{EGL14.EGL_NONE}, 0);
        if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw new IllegalStateException("eglMakeCurrent failed");
        }
        // Uses the same shaders as the camera preview, so frames are drawn the same way.
        program = CameraThread.createProgram(CameraThread.vertexShader(), CameraThread.fragmentShader());
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
        mvpHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        texMatrixHandle = GLES20.glGetUniformLocation(program, "uSTMatrix");
        scaleXHandle = GLES20.glGetUniformLocation(program, "scaleX");
        scaleYHandle = GLES20.glGetUniformLocation(program, "scaleY");
        alphaHandle = GLES20.glGetUniformLocation(program, "alpha");
        GLES20.glViewport(0, 0, VIDEO_SIZE, VIDEO_SIZE);

        // All ten fit, since the pool's capacity is 10.
        for (int i = 0; i < 10; i++) {
            chunkPool.offer(new AudioChunk());
        }
        // Set before the thread starts so its first check sees true.
        audioRunning = true;
        audioThread = new Thread(this::captureAudio, "VideoNoteAudio");
        audioThread.start();
        // A delay of 0 puts the task at the end of the main thread's queue, after whatever is
        // already waiting there.
        Application.postDelayed(new RecordingStartTask(this), 0);
    }

    /** The microphone loop: fills AudioChunks and hands them to the encoder thread (message 3). */
    private void captureAudio() {
        AudioRecord record = null;
        // Start of the elapsed time reported with each chunk.
        long begin = SystemClock.elapsedRealtime();
        try {
            int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(min, AudioChunk.BUFFER_SIZE) * 4);
            record.startRecording();
            while (true) {
                AudioChunk chunk = chunkPool.poll();
                if (chunk == null) {
                    chunk = new AudioChunk();
                }
                chunk.reset();
                // The flag is read before any read, so a chunk begun after the stop is handed on
                // empty and marked as the end of the stream.
                boolean last = !audioRunning;
                while (!last && chunk.count < AudioChunk.CAPACITY) {
                    ByteBuffer buffer = chunk.data[chunk.count];
                    buffer.clear();
                    int read = record.read(buffer, AudioChunk.BUFFER_SIZE);
                    // An empty or failed read fills no slot; only the stop flag is checked again
                    // before trying once more.
                    if (read <= 0) {
                        last = !audioRunning;
                        continue;
                    }
                    // The limit marks how many bytes of the slot are valid.
                    buffer.limit(read);
                    chunk.sizes[chunk.count] = read;
                    // nanoTime / 1000 gives microseconds, the unit MediaCodec uses for
                    // presentation times.
                    chunk.times[chunk.count] = System.nanoTime() / 1000L;
                    chunk.count++;
                    last = !audioRunning;
                }
                chunk.endOfStream = last;
                // Read once, so the null check and the send use the same handler.
                RenderHandler h = handler;
                if (last) {
                    // handleRelease, running on the encoder thread, waits for this thread and then
                    // quits that thread's queue, so a message sent now would never be read.
                    lastChunk = chunk;
                } else if (h != null) {
                    h.sendMessage(h.obtainMessage(3, chunk));
                }
                // Each chunk reports how long the recording runs, for the sheet's timer and ring.
                EventBus.getInstance().post(EventBus.EVENT_VIDEO_STATE, recordingId, SystemClock.elapsedRealtime() - begin);
                if (last) {
                    break;
                }
            }
        } catch (Throwable e) {
            // After a failure lastChunk stays null, so handleRelease ends the audio input itself
            // unless inputDone is set.
            Application.logError(e);
        } finally {
            if (record != null) {
                try {
                    // stop can throw when recording never began; release is still called.
                    record.stop();
                } catch (Throwable ignored) {
                    // not started
                }
                record.release();
            }
        }
    }

    /**
     * Moves every encoded sample both codecs have ready into the muxer; at the end of the stream
     * it waits for both codecs to report their last sample.
     */
    public void drain(boolean endOfStream) throws Exception {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // The 2-second deadline only applies at the end of the stream.
        long deadline = System.currentTimeMillis() + 2000L;
        while (true) {
            // A codec that has ended or was never made counts as idle; otherwise one output is
            // taken. While recording, the loop stops once both codecs have nothing ready; at the
            // end it waits for both end flags or the deadline.
            boolean videoIdle = videoEnded || videoCodec == null || drainCodec(videoCodec, 0, info, endOfStream);
            boolean audioIdle = audioEnded || codec == null || drainCodec(codec, 1, info, endOfStream);
            if (!endOfStream) {
                if (videoIdle && audioIdle) {
                    return;
                }
            } else if ((videoEnded || videoCodec == null) && (audioEnded || codec == null)
                    || System.currentTimeMillis() > deadline) {
                return;
            }
        }
    }

    /** Takes one output of the codec; true when it had nothing ready. */
    private boolean drainCodec(MediaCodec c, int track, MediaCodec.BufferInfo info, boolean endOfStream) {
        // 10000 µs, that is 10 ms, of waiting at the end of the stream; no waiting otherwise.
        int index = c.dequeueOutputBuffer(info, endOfStream ? 10000L : 0L);
        if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
            return true;
        }
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            // Tracks 0 (video) and 1 (audio) map to the muxer's own indexes, recorded in
            // SampleBuffer.indexMap as well as in the fields.
            int muxerTrack = muxer.addTrack(c.getOutputFormat());
            SampleBuffer.indexMap.put(track, muxerTrack);
            if (track == 0) {
                videoTrack = muxerTrack;
            } else {
                audioTrack = muxerTrack;
            }
            // MediaMuxer needs every track added before start, so it starts only after both
            // formats are known, and then writes the samples that were held back.
            if (!muxerStarted && videoTrack >= 0 && audioTrack >= 0) {
                muxer.start();
                muxerStarted = true;
                sampleBuffer.flush(muxer);
            }
            return false;
        }
        // Any other status code is reported as not idle, so drain asks again.
        if (index < 0) {
            return false;
        }
        ByteBuffer buffer = c.getOutputBuffer(index);
        // Codec-config buffers are skipped because the track format passed to addTrack already
        // carries that data.
        if (buffer != null && info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
            if (muxerStarted) {
                // Position and limit frame exactly the sample's bytes for writeSampleData.
                buffer.position(info.offset);
                buffer.limit(info.offset + info.size);
                muxer.writeSampleData(track == 0 ? videoTrack : audioTrack, buffer, info);
            } else {
                // Held in sampleBuffer until the muxer starts and flush writes it out.
                sampleBuffer.add(track, buffer, info);
            }
        }
        // The buffer goes back to the codec even when nothing was written from it.
        c.releaseOutputBuffer(index, false);
        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            if (track == 0) {
                videoEnded = true;
            } else {
                audioEnded = true;
            }
        }
        return false;
    }

    /**
     * Ends the recording (message 1): stops the microphone, ends both streams, finishes or drops
     * the file, frees everything and ends the encoder thread.
     */
    public void handleRelease(int code) {
        // The order matters: no new frames are queued, the renderer stops forwarding, and the
        // microphone loop finishes its current chunk as the last one.
        stopping = true;
        renderer.started = false;
        audioRunning = false;
        boolean keep = code != 0;
        try {
            if (audioThread != null) {
                // Waits at most 1 s for the microphone thread; after that, lastChunk holds the
                // final chunk if that thread got that far.
                audioThread.join(1000L);
            }
            if (lastChunk != null && codec != null) {
                // Handled directly on this thread, because the looper is about to quit and a
                // queued message would never be read.
                handler.handleMessage(handler.obtainMessage(3, lastChunk));
            }
            // Unless the chunks already ended the audio input.
            if (codec != null && !audioEnded && !inputDone) {
                // A zero-length input with the end-of-stream flag; presentationTime / 1000,
                // floored at 0, is its time.
                int idx = codec.dequeueInputBuffer(10000L);
                if (idx >= 0) {
                    codec.queueInputBuffer(idx, 0, 0, Math.max(0L, presentationTime / 1000L), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                }
            }
            if (videoCodec != null) {
                // A surface-fed encoder is ended with signalEndOfInputStream instead of an input
                // buffer.
                videoCodec.signalEndOfInputStream();
            }
            if (muxer != null) {
                drain(true);
            }
        } catch (Throwable e) {
            Application.logError(e);
            // Any failure while ending the streams drops the file.
            keep = false;
        }
        // Each release has its own try, so a failure in one still lets the others run.
        try {
            if (videoCodec != null) {
                videoCodec.stop();
                videoCodec.release();
            }
        } catch (Throwable e) {
            Application.logError(e);
        }
        try {
            if (codec != null) {
                codec.stop();
                codec.release();
            }
        } catch (Throwable e) {
            Application.logError(e);
        }
        try {
            if (muxer != null) {
                if (muxerStarted) {
                    muxer.stop();
                } else {
                    // A muxer that never started has written no samples, so the file is dropped.
                    keep = false;
                }
                muxer.release();
            }
        } catch (Throwable e) {
            Application.logError(e);
            keep = false;
        }
        // Cleared so the drain and release paths treat the codecs and muxer as gone.
        videoCodec = null;
        codec = null;
        muxer = null;
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            // The context is detached from this thread before its surface and context are
            // destroyed.
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (eglSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(eglDisplay, eglSurface);
            }
            if (eglContext != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(eglDisplay, eglContext);
            }
            eglDisplay = EGL14.EGL_NO_DISPLAY;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        long duration = startTime == 0L ? 0L : System.currentTimeMillis() - startTime;
        // The file is kept only when the code was not 0, nothing failed, the muxer started and the
        // file is not empty.
        if (keep && outputFile.length() > 0L) {
            EventBus.getInstance().post(EventBus.EVENT_VIDEO_DONE, recordingId, outputFile, duration);
        } else {
            outputFile.delete();
        }
        Looper looper = Looper.myLooper();
        if (looper != null) {
            // Quitting ends Looper.loop in run and so the encoder thread; messages still queued,
            // such as late frames, are dropped.
            looper.quit();
        }
    }
}
