/*
 * Runs an encoder's work on its own looper thread, dispatching on message codes: 0 sets up, 1
 * releases, 2 draws a video frame into the EGL surface, 3 feeds an audio chunk to the codec. Frame
 * messages turn camera timestamps into a running presentation time. They skip a 200 ms warm-up and
 * fade an overlay texture out. Audio messages wait for the first drawn frame, align the audio
 * start to it, then pack samples from the pending chunk list into codec input buffers. Frames
 * record the times that audio later reads, so cases 2 and 3 share the encoder's timing fields.
 */
package core.media.recording;

import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tellaria.Application;

import app.core.EventBus;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class RenderHandler extends Handler {

    /**
     * A weak reference does not keep the encoder alive; once it is collected, every later message
     * is ignored.
     */
    public WeakReference<MediaEncoder> ownerRef;

    public RenderHandler(MediaEncoder encoder) {
        ownerRef = new WeakReference<>(encoder);
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        final MediaEncoder encoder = ownerRef.get();
        if (encoder == null) return;

        switch (what) {
            case 0:
                // If setup fails, the recording is reported done, resources are released and this
                // thread's looper quits, so no further messages are handled.
                try { encoder.setup(); }
                catch (Throwable t) {
                    EventBus.getInstance().post(EventBus.EVENT_VIDEO_DONE, encoder.recordingId);
                    Application.logError(t);
                    encoder.handleRelease(0);
                    Looper.myLooper().quit();
                }
                break;
            case 1:
                int code = msg.arg1;
                encoder.handleRelease(code);
                break;
            case 2:
                // The frame timestamp arrives split across two ints: arg1 carries the high 32 bits
                // and arg2 the low 32. The mask keeps arg2 from sign-extending, so arg1 = 1 and
                // arg2 = -1 give 0x1FFFFFFFF.
                long ts = ((long) msg.arg1 << 32) | ((long) msg.arg2 & 0xFFFFFFFFL);
                Integer srcId = (Integer) msg.obj;
                long delta = 0;
                long frameDelta = 0;
                try { encoder.drain(false); }
                catch (Throwable t) { Application.logError(t); }

                // A frame from a different source resets the timestamp base, so its first delta is
                // taken from the wall clock and not from an unrelated timestamp.
                if (!encoder.currentSourceId.equals(srcId)) {
                    encoder.lastFrameTimestamp = -1L;
                    encoder.currentSourceId = srcId;
                }
                if (encoder.lastFrameTimestamp == -1L) {
                    encoder.lastFrameTimestamp = ts;
                    // On the very first frame presentationTime is still 0, so delta stays 0. After
                    // a source switch, the wall-clock gap is turned from ms to ns: 40 ms becomes
                    // 40000000.
                    if (encoder.presentationTime != 0L) {
                        delta = 1000000L * (System.currentTimeMillis() - encoder.lastFrameWallTime);
                    }
                } else {
                    frameDelta = ts - encoder.lastFrameTimestamp;
                    delta = frameDelta;
                    encoder.lastFrameTimestamp = ts;
                }
                encoder.lastFrameWallTime = System.currentTimeMillis();
                // skip the first 200 ms of frames
                if (!encoder.warmedUp) {
                    // Deltas during warm-up are only summed and never added to presentationTime.
                    // The frame that pushes the total to 200000000 ns is the first one drawn, and
                    // its delta does count.
                    encoder.warmupElapsed += delta;
                    if (encoder.warmupElapsed < 200000000L) {
                        break;
                    }
                    encoder.warmedUp = true;
                }
                encoder.presentationTime += delta;
                // Stored in microseconds (ts / 1000); case 3 waits for this before it will align
                // any audio.
                if (encoder.firstFrameTime == -1L) {
                    encoder.firstFrameTime = ts / 1000L;
                }
                encoder.latestFrameTime = ts;
                GLES20.glUseProgram(encoder.program);
                GLES20.glVertexAttribPointer(encoder.positionHandle, 3, 5126, false, 12, encoder.renderer.vertexBuffer);
                GLES20.glEnableVertexAttribArray(encoder.positionHandle);
                GLES20.glVertexAttribPointer(encoder.texCoordHandle, 2, 5126, false, 8, encoder.renderer.texCoordBuffer);
                GLES20.glEnableVertexAttribArray(encoder.texCoordHandle);
                GLES20.glUniform1f(encoder.scaleXHandle, encoder.renderer.scaleX);
                GLES20.glUniform1f(encoder.scaleYHandle, encoder.renderer.scaleY);
                GLES20.glUniformMatrix4fv(encoder.mvpHandle, 1, false, encoder.renderer.mvpMatrix, 0);
                GLES20.glActiveTexture(33984);
                // While an overlay texture exists it is drawn first at full opacity, then the
                // video is drawn over it with overlayAlpha, so the video fades in above the
                // overlay.
                if (encoder.renderer.overlayTexture[0] != 0) {
                    if (!encoder.blendEnabled) {
                        GLES20.glEnable(3042);
                        encoder.blendEnabled = true;
                    }
                    GLES20.glUniformMatrix4fv(encoder.texMatrixHandle, 1, false, encoder.renderer.overlayMatrix, 0);
                    GLES20.glUniform1f(encoder.alphaHandle, 1.0f);
                    GLES20.glBindTexture(36197, encoder.renderer.overlayTexture[0]);
                    GLES20.glDrawArrays(5, 0, 4);
                }
                GLES20.glUniformMatrix4fv(encoder.texMatrixHandle, 1, false, encoder.renderer.texMatrix, 0);
                GLES20.glUniform1f(encoder.alphaHandle, encoder.renderer.overlayAlpha);
                GLES20.glBindTexture(36197, encoder.renderer.videoTexture[0]);
                GLES20.glDrawArrays(5, 0, 4);
                GLES20.glDisableVertexAttribArray(encoder.positionHandle);
                GLES20.glDisableVertexAttribArray(encoder.texCoordHandle);
                GLES20.glBindTexture(36197, 0);
                GLES20.glUseProgram(0);
                // The presentation time must be set before the swap so the encoder stamps this
                // frame with it.
                EGLExt.eglPresentationTimeANDROID(encoder.eglDisplay, encoder.eglSurface, encoder.presentationTime);
                EGL14.eglSwapBuffers(encoder.eglDisplay, encoder.eglSurface);
                // fade over 200 ms, then drop the overlay texture
                EglRenderer renderer = encoder.renderer;
                if (renderer.overlayTexture[0] != 0) {
                    float alphaValue = renderer.overlayAlpha;
                    if (alphaValue < 1.0f) {
                        // Alpha rises by the frame interval over 200 ms: at 33333333 ns per frame
                        // that is about 0.167 per frame, so the overlay is dropped after about six
                        // frames.
                        renderer.overlayAlpha = alphaValue + (float) frameDelta / 200000000.0f;
                        if (renderer.overlayAlpha > 1.0f) {
                            GLES20.glDisable(3042);
                            encoder.blendEnabled = false;
                            encoder.renderer.overlayAlpha = 1.0f;
                            GLES20.glDeleteTextures(1, encoder.renderer.overlayTexture, 0);
                            encoder.renderer.overlayTexture[0] = 0;
                            // Frames stop returning here before ready is set; ready becomes true
                            // once the fade ends or when no fade is running.
                            if (encoder.renderer.ready) break;
                            encoder.renderer.ready = true;
                        }
                        break;
                    }
                }
                if (!renderer.ready) {
                    encoder.renderer.ready = true;
                }
                break;
            case 3:
                AudioChunk chunk = (AudioChunk) msg.obj;
                if (encoder.inputDone) {
                    return;
                }
                encoder.pendingChunks.add(chunk);
                if (encoder.baseChunkTime == -1L) {
                    // No frame has been drawn yet, so the chunk stays queued until alignment
                    // becomes possible.
                    if (encoder.firstFrameTime == -1L) {
                        return;
                    }
                    // find the first sample that lines up with the first video frame
                    while (true) {
                        boolean found = false;
                        for (int i = 0; i < chunk.count; i++) {
                            // Only the first sample is tested against the 10000000 gap. If it is
                            // that far off, the whole chunk is used and the gap is kept as
                            // timeOffset. Otherwise decoding starts at the first sample at or past
                            // the frame: firstFrameTime 5000000 with times 4980000 and 5000500
                            // gives readIndex 1.
                            if (i == 0 && Math.abs(encoder.firstFrameTime - chunk.times[i]) > 10000000L) {
                                encoder.timeOffset = encoder.firstFrameTime - chunk.times[i];
                                encoder.baseChunkTime = chunk.times[i];
                                found = true;
                                break;
                            } else if (chunk.times[i] >= encoder.firstFrameTime) {
                                chunk.readIndex = i;
                                encoder.baseChunkTime = chunk.times[i];
                                found = true;
                                break;
                            }
                        }

                        if (!found) {
                            // A chunk with no usable sample is discarded and the next pending
                            // chunk is tried; if none remain, the method waits for more audio.
                            encoder.pendingChunks.remove(chunk);
                            if (encoder.pendingChunks.isEmpty()) {
                                return;
                            }
                            chunk = encoder.pendingChunks.get(0);
                            continue;
                        }
                        break;
                    }
                }
                if (encoder.firstChunkPts == -1L) {
                    encoder.firstChunkPts = chunk.times[chunk.readIndex];
                }

                // With older chunks still pending, the oldest is fed first so samples reach the
                // codec in arrival order.
                AudioChunk current = encoder.pendingChunks.size() > 1 ? encoder.pendingChunks.get(0) : chunk;
                try { encoder.drain(false); }
                catch (Throwable t) { Application.logError(t); }

                boolean stop = false;
                while (current != null) {
                    try {
                        // With a zero timeout, the outer loop keeps retrying until the codec hands
                        // out an input buffer.
                        int idx = encoder.codec.dequeueInputBuffer(0L);
                        if (idx >= 0) {
                            ByteBuffer buf = encoder.codec.getInputBuffer(idx);
                            long pts = current.times[current.readIndex];
                            int read = current.readIndex;
                            while (true) {
                                int count = current.count;
                                if (read <= count) {
                                    fill: {
                                        if (read < count) {
                                            // audio past the last video frame ends the input
                                            if (!encoder.stopping && current.times[read] >= encoder.latestFrameTime - encoder.timeOffset) {
                                                encoder.inputDone = true;
                                                encoder.pendingChunks.clear();
                                                stop = true;
                                                break fill;
                                            }
                                            // A sample that does not fit is kept for the next
                                            // buffer by saving its index in readIndex.
                                            if (buf.remaining() < current.sizes[read]) {
                                                current.readIndex = read;
                                                break fill;
                                            }
                                            buf.put(current.data[read]);
                                        }
                                        // Samples are packed one after another into the buffer; a
                                        // chunk that is used up is removed and the next pending
                                        // chunk continues filling the same buffer.
                                        if (read < current.count - 1) { read++; continue; }
                                        encoder.pendingChunks.remove(current);
                                        if (encoder.stopping) {
                                            // Used-up chunks go back to the pool only while
                                            // stopping.
                                            encoder.chunkPool.put(current);
                                        }
                                        if (!encoder.pendingChunks.isEmpty()) {
                                            current = encoder.pendingChunks.get(0);
                                            read++;
                                            continue;
                                        }
                                        stop = current.endOfStream;
                                    }
                                    current = null;
                                }
                                // Times are made relative to the first chunk sample, for example
                                // 5020000 - 5000500 = 19500, while a pts of 0 is passed as is. The
                                // end-of-stream flag is set once the input is finished.
                                encoder.codec.queueInputBuffer(idx, 0, buf.position(), pts == 0 ? 0 : pts - encoder.firstChunkPts, stop ? 4 : 0);
                                encoder.inputDone |= stop;
                                break;
                            }
                        }
                    } catch (Throwable t) {
                        Application.logError(t);
                        return;
                    }
                }
                break;
        }
    }
}
