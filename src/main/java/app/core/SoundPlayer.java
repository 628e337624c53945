/*
 * Process-wide audio player shared by the media callbacks in this package. It holds the current
 * MediaPlayer, the ChatMessage being played and a state code. Callbacks set the state and report
 * it through EventBus STATE events. startProgressTimer and cancelTimer manage a Timer whose ticks
 * post ProgressUpdater runnables. stop resets the state, progress and timer, then stops and
 * releases the MediaPlayer.
 */
package app.core;

import android.media.MediaPlayer;

import com.tellaria.Application;

import java.util.Timer;
import java.util.TimerTask;

import app.chat.message.ChatMessage;

public class SoundPlayer {
    public static volatile SoundPlayer instance = null;
    /**
     * Held by each timer tick while it posts a ProgressUpdater.
     */
    public final Object lock = new Object();
    public MediaPlayer mediaPlayer;
    public ChatMessage currentMessage;
    public int playState = 0;
    public Timer timer = null;
    /**
     * Guards creating and cancelling timer, so a start and a cancel from different threads never
     * overlap.
     */
    public final Object timerLock = new Object();

    public static SoundPlayer getInstance() {
        SoundPlayer localInstance = instance;
        if (localInstance == null) {
            synchronized (SoundPlayer.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new SoundPlayer();
                }
            }
        }
        return localInstance;
    }

    /**
     * A state is reported only for the message currently loaded. Any other message, or null, reads
     * as stopped (0).
     */
    public int getPlaybackState(ChatMessage message) {
        if (message == null) {
            return 0;
        }
        if (message.equals(currentMessage)) {
            return playState; // 0-Stopped 2-Playing
        }
        return 0;
    }

    /**
     * Cancels any running timer before creating a new one, so at most one progress timer runs at a
     * time.
     */
    public final void startProgressTimer() {
        synchronized (timerLock) {
            if (timer != null) {
                try {
                    timer.cancel();
                    timer = null;
                } catch (Throwable e) {
                    Application.logError(e);
                }
            }

            timer = new Timer();
            timer.schedule(new PlayerTimerTask() {
                @Override
                public void run() {
                    synchronized (lock) {
                        Application.postDelayed(
                                new ProgressUpdater(this), 0L);
                    }
                }

            }, 0, 17);
        }
    }

    /**
     * State and progress events are sent before the player is touched, so listeners update even
     * when there is no MediaPlayer.
     */
    public void stop() {
        playState = 0;
        EventBus.getInstance().post(EventBus.STATE);
        EventBus.getInstance().post(EventBus.PROGRESS, 0.0f);
        cancelTimer();
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.stop();
        } catch (Throwable e) {
            Application.logError(e);
        }
        try {
            mediaPlayer.release();
            // The field is cleared only when release succeeds.
            mediaPlayer = null;
        } catch (Throwable e) {
            Application.logError(e);
        }
    }

    /**
     * Timer.cancel ends the timer's thread. Setting the field to null lets startProgressTimer and
     * later cancelTimer calls see that no timer is running.
     */
    public final void cancelTimer() {
        synchronized (timerLock) {
            if (timer != null) {
                try {
                    timer.cancel();
                    timer = null;
                } catch (Throwable e) {
                    Application.logError(e);
                }
            }
        }
    }

    /**
     * Inner task class that records which player scheduled it, so a ProgressUpdater can reach that
     * player's MediaPlayer.
     */
    abstract class PlayerTimerTask extends TimerTask {
        // player that scheduled this task, read by ProgressUpdater
        final SoundPlayer owner = SoundPlayer.this;
    }

}
