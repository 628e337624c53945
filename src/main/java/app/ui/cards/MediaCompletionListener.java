/*
 * Reacts to the end of playback by fading the player's video container, passing a
 * HideAnimationRunnable for the same player to AppUtils.fadeView.
 */
package app.ui.cards;

import android.media.MediaPlayer;

import app.core.AppUtils;

// Hides the player when playback completes
public final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoPlayerView owner;

    public MediaCompletionListener(VideoPlayerView videoView) {
        this.owner = videoView;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        VideoPlayerView vidView = this.owner;
        AppUtils.fadeView(vidView.videoContainer, new HideAnimationRunnable(vidView), true);
    }
}
