/*
 * Reacts to the MediaPlayer becoming ready: marks the given VideoPlayer as prepared, which its
 * seek and play calls require, then seeks to the start and begins playback.
 */
package app.core;

import android.media.MediaPlayer;

public final class PreparedHandler implements MediaPlayer.OnPreparedListener {
    public final VideoPlayer videoPlayer;

    @Override
    public final void onPrepared(MediaPlayer player) {
        VideoPlayer videoPlayer = this.videoPlayer;
        videoPlayer.prepared = true;
        videoPlayer.seekTo(0L);
        videoPlayer.play();
    }

    public PreparedHandler(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }
}
