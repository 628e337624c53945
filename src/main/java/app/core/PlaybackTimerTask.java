package app.core;

import com.tellaria.Application;

import java.util.TimerTask;

/**
 * The player's progress tick: runs on the Timer thread every 17 ms while a video plays and posts a
 * state event for the current message on the main thread, so views showing it update their
 * progress.
 */
public class PlaybackTimerTask extends TimerTask {
    public final VideoPlayer videoPlayer;

    public PlaybackTimerTask(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void run() {
        synchronized (videoPlayer.stateLock) {
            Application.postDelayed(() -> {
                VideoPlayer player = videoPlayer;
                if (player.currentSource != null && player.isPlaying()) {
                    EventBus.getInstance().post(EventBus.videoStateChanged,
                            player.currentSource.chatId, player.currentSource.messageId);
                }
            }, 0L);
        }
    }
}
