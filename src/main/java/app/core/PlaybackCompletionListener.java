/*
 * Completion callback for the shared SoundPlayer. It stops the player's current MediaPlayer and
 * cancels the progress timer, then resets the progress bar to 0. 32 ms later, a ResetCounterTask
 * marks the state stopped. The MediaPlayer is not released here, unlike in SoundPlayer.stop.
 */
package app.core;

import android.media.MediaPlayer;

import com.tellaria.Application;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final SoundPlayer soundPlayer;

    public PlaybackCompletionListener(SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        SoundPlayer player = this.soundPlayer;
        // Stops the player's field, not the MediaPlayer passed to this callback.
        player.mediaPlayer.stop();
        player.cancelTimer();
        EventBus.getInstance().post(EventBus.PROGRESS, 0.0f);
        Application.postDelayed(new ResetCounterTask(player), 32L);
    }
}
