/*
 * Keeps one process-wide video player that plays a chat message's video into a TextureView,
 * working on whichever MediaPlayer and ChatMessage sit in its public fields. It is reached through
 * getInstance. setTextureView and attachSurface bind the view's surface, and PreparedHandler marks
 * the player prepared and starts playback once the MediaPlayer is ready. play and pause go through
 * refreshTimer, which posts a videoStateChanged event for the current message and keeps a
 * repeating PlaybackTimerTask running only while playback is active. release drops the MediaPlayer
 * and, when asked, the current message and texture view.
 */
package app.core;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.Surface;
import android.view.TextureView;

import app.chat.message.ChatMessage;

import com.tellaria.Application;

import java.util.Timer;

public class VideoPlayer {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile VideoPlayer instance;
    public MediaPlayer mediaPlayer;
    public TextureView textureView;
    /**
     * Guarded by timerLock. At most one timer exists, because refreshTimer cancels the old one
     * before creating another.
     */
    public Timer updateTimer = null;
    public final Object timerLock = new Object();
    public final Object stateLock = new Object();
    public ChatMessage currentSource = null;
    /**
     * Set by PreparedHandler and cleared by release. play, pause and seekTo touch the MediaPlayer
     * only while it is true, and isPlaying reports false otherwise.
     */
    public boolean prepared = false;
    /**
     * The surface currently given to the MediaPlayer; attachSurface releases it once a replacement
     * is set.
     */
    private Surface surface = null;

    /**
     * Notifies listeners first, then restarts or stops the progress timer. While playing, any old
     * timer is cancelled and a new one runs PlaybackTimerTask at once and every 17 ms after;
     * otherwise the timer is only cancelled.
     */
    public final void refreshTimer() {
        if (currentSource != null) {
            EventBus.getInstance().post(EventBus.videoStateChanged, currentSource.chatId, currentSource.messageId);
        }
        if (isPlaying()) {
            synchronized (timerLock) {
                if (updateTimer != null) {
                    try {
                        updateTimer.cancel();
                        updateTimer = null;
                    } catch (final Throwable t) {
                        Application.logError(t);
                    }
                }
                updateTimer = new Timer();
                updateTimer.schedule(new PlaybackTimerTask(this), 0, 17);
            }
        } else {
            synchronized (timerLock) {
                if (updateTimer != null) {
                    try {
                        updateTimer.cancel();
                        updateTimer = null;
                    } catch (final Throwable t) {
                        Application.logError(t);
                    }
                }
            }
        }
    }

    /**
     * A negative duration from MediaPlayer is clamped to 0, and a missing player also gives 0.
     */
    public long getDuration() {
        if (mediaPlayer == null)
            return 0L;
        return Math.max(0, mediaPlayer.getDuration());
    }

    /**
     * Returns 0 for null or for any message that does not equal currentSource. For the current
     * message it returns 3 when playing into an available texture, 2 when playing without one, and
     * 4 when not playing.
     */
    public int getPlaybackState(final ChatMessage message) {
        if (message == null) {
            return 0;
        }
        if (!message.equals(currentSource)) {
            return 0;
        }
        if (textureView != null && textureView.isAvailable() && isPlaying()) {
            return 3;
        } else {
            if (isPlaying()) {
                return 2;
            } else {
                return 4;
            }
        }
    }

    public boolean isPlaying() {
        if (!prepared)
            return false;
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * refreshTimer runs on both paths, so a state event is posted even when nothing was paused.
     * With disableTexture, the texture view is dropped only when a pause actually happened.
     */
    public void pause(final boolean disableTexture) {
        if (currentSource != null && mediaPlayer != null && mediaPlayer.isPlaying() && prepared) {
            mediaPlayer.pause();
            if (disableTexture) {
                textureView = null;
            }
            refreshTimer();
        } else {
            refreshTimer();
        }
    }

    /**
     * As with pause, the state event is posted whether or not start was called.
     */
    public void play() {
        if (currentSource != null && mediaPlayer != null && !mediaPlayer.isPlaying() && prepared) {
            mediaPlayer.start();
            refreshTimer();
        } else {
            refreshTimer();
        }
    }

    /**
     * prepared is cleared first so isPlaying and the timer logic treat the player as stopped. The
     * message is copied to a local before the field is nulled, so the event can still carry its
     * chat and message ids.
     */
    public void release(final boolean clearTextureView) {
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (clearTextureView) {
            if (currentSource != null) {
                final ChatMessage message = currentSource;
                currentSource = null;
                EventBus.getInstance().post(EventBus.videoStateChanged, message.chatId, message.messageId);
            }
            textureView = null;
        }
    }

    /**
     * On API 26 and later the seek lands on a sync frame at or after the position. Older versions
     * take an int, so the long is cast.
     */
    public void seekTo(final long seekTo) {
        if (mediaPlayer != null && prepared) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mediaPlayer.seekTo(seekTo, MediaPlayer.SEEK_NEXT_SYNC);
                } else {
                     mediaPlayer.seekTo((int) seekTo);
                }
            } catch (final Throwable e) {
                Application.logError(e);
            }
        }
    }

    /**
     * Double-checked locking: the unsynchronized read skips the lock once the instance exists, and
     * the second read inside the lock stops two threads from both creating one.
     */
    public static VideoPlayer getInstance() {
        VideoPlayer localInstance = instance;
        if (localInstance == null) {
            synchronized (VideoPlayer.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new VideoPlayer();
                }
            }
        }
        return localInstance;
    }

    /**
     * Needs mediaPlayer to be non-null whenever the texture is available. If the texture is not
     * ready, a listener calls this method again once it becomes available. The new surface is
     * handed to the player before the old one is released.
     */
    public final void attachSurface() {
        if (textureView == null) {
            return;
        }
        if (textureView.isAvailable()) {
            final Surface previous = surface;
            surface = new Surface(textureView.getSurfaceTexture());
            mediaPlayer.setSurface(surface);
            if (previous != null) {
                previous.release();
            }
        } else {
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

                @Override
                public void onSurfaceTextureSizeChanged(final SurfaceTexture surfaceTexture, final int i, final int i2) {

                }

                @Override
                public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, final int i, final int i2) {
                    attachSurface();
                }

                @Override
                public boolean onSurfaceTextureDestroyed(final SurfaceTexture surfaceTexture) {
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(final SurfaceTexture surfaceTexture) {

                }
            });
        }
    }

    /**
     * Runs onPrepared at once when the view is already current or its texture is available,
     * storing the view in the latter case; otherwise it waits for the texture.
     */
    public final void setTextureView(final TextureView textureView, final Runnable onPrepared) {
        if (VideoPlayer.this.textureView == textureView) {
            onPrepared.run();
        } else {
            if (textureView.isAvailable()) {
                VideoPlayer.this.textureView = textureView;
                onPrepared.run();
            } else {
                textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {


                    @Override
                    public void onSurfaceTextureSizeChanged(final SurfaceTexture surfaceTexture, final int i, final int i2) {

                    }

                    @Override
                    public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, final int i, final int i2) {
                        // The listener is removed before the retry, and the retry finds the
                        // texture available and takes the storing branch.
                        textureView.setSurfaceTextureListener(null);
                        setTextureView(textureView, onPrepared);
                    }

                    @Override
                    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surfaceTexture) {
                        // A destroyed texture clears the stored view, so later calls do not use
                        // it.
                        VideoPlayer.this.textureView = null;
                        return false;
                    }

                    @Override
                    public void onSurfaceTextureUpdated(final SurfaceTexture surfaceTexture) {

                    }
                });
            }
        }
    }

}
