/*
 * Timer task that, when it fires, holds the video player's stateLock while posting a
 * StopPlaybackTask through the application's postDelayed with no delay.
 */
package app.core;

import com.tellaria.Application;

import java.util.TimerTask;

public class DelayedTask extends TimerTask {

    public final VideoPlayer videoPlayer;

    public DelayedTask(VideoPlayer videoPlayer) {
        super();
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void run() {
        // The lock is held only while posting. The StopPlaybackTask runs later, outside this
        // block.
        synchronized (videoPlayer.stateLock) {
            Application.postDelayed(new StopPlaybackTask(this), 0L);
        }
    }
}
