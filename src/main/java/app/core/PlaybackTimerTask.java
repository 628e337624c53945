package app.core;

import com.tellaria.Application;

import java.util.TimerTask;

/**
 * The player's progress tick: runs on the Timer thread every 17 ms while a video plays and posts
 * its position (0 to 1 of the clip) as TRACK_PROGRESS on the main thread, so the card playing it
 * moves its ring.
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
                    EventBus.getInstance().post(EventBus.TRACK_PROGRESS,
                            player.mediaPlayer.getCurrentPosition() / (float) player.getDuration());
                }
            }, 0L);
        }
    }
}
