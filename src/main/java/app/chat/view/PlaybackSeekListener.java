/*
 * Connects slider drags on an AudioPlayerView to the shared SoundPlayer. Starting a drag pauses
 * playback, moving it updates the time label, and releasing it seeks and resumes. Start and stop
 * act only when the owner's message equals the player's current message and has kind 7. Each one
 * sets playState and posts STATE, so the view's controls follow.
 */
package app.chat.view;

import android.media.MediaPlayer;

import com.tellaria.Application;

import app.chat.message.ChatMessage;
import app.core.EventBus;
import app.core.SoundPlayer;
import app.ui.cards.ProgressSlider;

public class PlaybackSeekListener implements ProgressSlider.SliderListener {
    public final AudioPlayerView owner;

    public PlaybackSeekListener(AudioPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onStartTracking() {
        SoundPlayer player = SoundPlayer.getInstance();
        ChatMessage message = owner.message;

        // only audio messages (type 7) are seekable
        if (message == null ||
                player.currentMessage == null ||
                message.kind != 7 ||
                player.mediaPlayer == null ||
                !player.mediaPlayer.isPlaying() ||
                !message.equals(player.currentMessage)) {
            return;
        }

        // Pauses playback, marks the player idle (0), tells listeners, and cancels the player's
        // timer, in that order.
        player.mediaPlayer.pause();
        player.playState = 0;
        EventBus.getInstance().
                post(EventBus.STATE);

        player.cancelTimer();
    }

    @Override
    public void onProgressChanged() {
        // Runs on every move, so the label shows the time at the thumb while dragging.
        AudioPlayerView.applyProgressDuration(owner, owner.seekBar.getProgress());
    }

    @Override
    public void onStopTracking() {
        SoundPlayer player = SoundPlayer.getInstance();
        ChatMessage message = owner.message;
        float progress = owner.seekBar.getProgress();

        // Resuming requires the player to be paused (as onStartTracking leaves it) and to report a
        // positive duration.
        if (message == null ||
                player.currentMessage == null ||
                message.kind != 7 ||
                player.mediaPlayer == null ||
                player.mediaPlayer.isPlaying() ||
                !message.equals(player.currentMessage) ||
                player.mediaPlayer.getDuration() <= 0L) {
            return;
        }

        // MediaPlayer durations are in milliseconds, so 200000 ms at 0.25 seeks to 50000 ms.
        int duration = (int) Math.ceil(player.mediaPlayer
                .getDuration() * progress);

        try {
            MediaPlayer mediaPlayer = player.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(duration);
            }
        } catch (Throwable e) {
            // A failed seek is only logged; playback still resumes from its current position.
            Application.logError(e);
        }

        player.mediaPlayer.start();
        // Marks the player as playing (2), notifies listeners, and restarts the progress timer.
        player.playState = 2;

        EventBus.getInstance().
                post(EventBus.STATE);

        player.startProgressTimer();
    }
}
