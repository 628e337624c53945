/*
 * Completion callback that rewinds the given VideoPlayer to the start and plays it again, so
 * playback restarts each time it finishes.
 */
package app.core;

import android.media.MediaPlayer;

public final class CompletionStopListener implements MediaPlayer.OnCompletionListener {
    public final VideoPlayer videoPlayer;

    public CompletionStopListener(VideoPlayer player) {
        this.videoPlayer = player;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        VideoPlayer player = this.videoPlayer;
        player.seekTo(0L);
        player.play();
    }
}
