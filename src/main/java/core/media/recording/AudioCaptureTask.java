/*
 * Records microphone audio into an AAC file on its own thread for one session of the owning
 * VoiceRecorder, whose fields hold the shared state. It builds the output file, the AudioRecord
 * and the encoder from the owner's bufferSize, which BufferSizeTask sets. It then reads PCM,
 * queues full reads into the encoder and drains them until another thread clears recording or the
 * time cap is hit. Afterwards it ends the stream, releases the devices, and posts either a
 * cancelled event or a done event with the file and its length in milliseconds.
 */
package core.media.recording;

import android.media.MediaCodec;

import com.tellaria.Application;

import app.core.AppUtils;
import app.core.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class AudioCaptureTask implements Runnable {
    public final VoiceRecorder owner;
    public final long sessionId;

    public AudioCaptureTask(VoiceRecorder owner, long sessionId) {
        this.owner = owner;
        this.sessionId = sessionId;
    }

    @Override
    public final void run() {
        VoiceRecorder v = owner;
        long id = sessionId;

        // The flag is raised before setup so the loop below runs and another thread can end it by
        // clearing the same field.
        v.recording = true;
        try {
            v.outputFile = new File(Application.getStorageDir(), "voice" + System.nanoTime() + ".aac");
            v.outputStream = new FileOutputStream(v.outputFile);
            v.audioRecord = VoiceRecorder.createAudioRecord(v.bufferSize);
            v.encoder = VoiceRecorder.createEncoder(v.bufferSize);
            v.encoder.start();
            v.startTime = System.currentTimeMillis();
            v.audioRecord.startRecording();

            EventBus.getInstance().post(EventBus.AUDIO_START, id);

            long duration = 0;
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            ByteBuffer[] inputBuffers = v.encoder.getInputBuffers();
            ByteBuffer[] outputBuffers = v.encoder.getOutputBuffers();

            while (v.recording) {
                // recordings are capped at 460 seconds
                if ((float) 460 < ((float) duration) / 1000.0f) {
                    break;
                }
                duration = System.currentTimeMillis() - v.startTime;
                EventBus.getInstance().post(EventBus.AUDIO_PROGRESS, id, duration);

                boolean input = Thread.currentThread().isAlive();
                byte[] audioBuffer = new byte[v.bufferSize];
                int n = v.audioRecord.read(audioBuffer, 0, audioBuffer.length);

                // Both branches reduce to n == bufferSize, so only a read that fills the whole
                // buffer is encoded and drained; short reads and negative error codes are skipped.
                boolean flag = (n == -2 || n == -3) ?
                    (n == v.bufferSize) :
                    (n == v.bufferSize) || false;

                if (flag) {
                    // The timeout is in microseconds, so this waits up to 10 ms; with no free
                    // buffer the read audio is dropped.
                    int idx = v.encoder.dequeueInputBuffer(10000L);
                    if (idx >= 0) {
                        ByteBuffer buf = inputBuffers[idx];
                        ((Buffer) buf).clear();
                        buf.put(audioBuffer);
                        v.encoder.queueInputBuffer(idx, 0, n, 0L, input ? 0 : 4);
                    }
                }
                if (flag) {
                    v.drainEncoder(outputBuffers, bufferInfo);
                }
            }
            // The end of the stream is queued, and the encoder drained until it hands it back, so
            // its last frames reach the file.
            int idx = v.encoder.dequeueInputBuffer(10000L);
            if (idx >= 0) {
                v.encoder.queueInputBuffer(idx, 0, 0, 0L, 4);
                // The 100 ms deadline bounds the drain, so an encoder that never returns the
                // end-of-stream flag cannot hang the thread.
                long deadline = System.currentTimeMillis() + 100L;
                while ((bufferInfo.flags & 4) == 0 && System.currentTimeMillis() < deadline) {
                    v.drainEncoder(outputBuffers, bufferInfo);
                }
            }
        } catch (Throwable t) {
            Application.logError(t);
        }

        // stop() is wrapped separately so that release() still runs if stop throws.
        if (v.encoder != null) {
            try {
                v.encoder.stop();
            } catch (Throwable t) {
                Application.logError(t);
            }
            v.encoder.release();
            v.encoder = null;
        }
        if (v.audioRecord != null) {
            v.audioRecord.stop();
            v.audioRecord.release();
            v.audioRecord = null;
        }

        long total = System.currentTimeMillis() - v.startTime;
        // A missing file, a file of at most 12 bytes, or a run of 500 ms or less counts as
        // cancelled; for example, a 400 ms tap posts AUDIO_CANCELLED.
        if (v.outputFile == null || v.outputFile.length() <= 12L || total <= 500L) {
            EventBus.getInstance().post(EventBus.AUDIO_CANCELLED, id);
        } else {
            EventBus.getInstance().post(EventBus.AUDIO_DONE, id, v.outputFile, total);
        }
        AppUtils.closeQuietly(v.outputStream);
        v.recording = false;
    }
}
