/*
 * Prepared callback for the shared SoundPlayer that starts playback part-way into the track. It
 * seeks to startFraction of the duration and marks the state playing (2), then starts the
 * MediaPlayer and the progress timer.
 */
package app.core;

import android.media.MediaPlayer;

import com.tellaria.Application;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {

    public final SoundPlayer soundPlayer;
    /**
     * Fraction of the duration to start from. 0 starts at the beginning.
     */
    public final float startFraction;

    public PreparedListener(SoundPlayer soundPlayer, float startFraction) {
        this.soundPlayer = soundPlayer;
        this.startFraction = startFraction;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        SoundPlayer player = this.soundPlayer;
        float fraction = this.startFraction;
        // Rounded up to whole milliseconds. For a 10000 ms track and fraction 0.25, playback
        // starts at 2500 ms.
        int position = (int) Math.ceil(mediaPlayer.getDuration() * fraction);
        try {
            MediaPlayer current = player.mediaPlayer;
            if (current != null) {
                current.seekTo(position);
            }
        } catch (Throwable e) {
            Application.logError(e);
        }
        player.playState = 2;
        EventBus.getInstance().post(EventBus.STATE);
        mediaPlayer.start();
        player.startProgressTimer();
    }
}
