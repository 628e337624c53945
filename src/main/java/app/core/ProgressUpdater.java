/*
 * Runnable posted on each progress-timer tick. It reads the owning SoundPlayer's MediaPlayer and
 * posts a PROGRESS event with the played fraction from 0 to 1.
 */
package app.core;

import android.media.MediaPlayer;

public final class ProgressUpdater implements Runnable {
    public final SoundPlayer.PlayerTimerTask timerTask;

    public ProgressUpdater(SoundPlayer.PlayerTimerTask task) {
        this.timerTask = task;
    }

    @Override
    public final void run() {
        SoundPlayer.PlayerTimerTask task = this.timerTask;
        MediaPlayer player = task.owner.mediaPlayer;

        // Skipped when nothing is playing, so a paused or released player sends no progress.
        if (player == null || !player.isPlaying()) {
            return;
        }

        long duration = task.owner.mediaPlayer.getDuration();

        // getDuration can be -1 or 0 when the length is unknown. Skipping those values avoids
        // dividing by zero and posting a negative fraction.
        if (0 < duration) {
            long elapsed = task.owner.mediaPlayer.getCurrentPosition();
            // The float cast avoids integer division. 1500 ms of 6000 ms posts 0.25.
            EventBus.getInstance().post(EventBus.PROGRESS, (float) elapsed / duration);
        }
    }
}
