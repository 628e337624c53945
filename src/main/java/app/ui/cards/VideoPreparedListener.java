/*
 * Marks the player view prepared once MediaPlayer finishes its asynchronous preparation, then
 * tries to start playback, which still waits for attach and windowVisible.
 */
package app.ui.cards;

import android.media.MediaPlayer;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener
{
	public final VideoPlayerView playerView;

	public VideoPreparedListener( VideoPlayerView playerView )
	{
		this.playerView = playerView;
	}

	@Override
	public final void onPrepared( MediaPlayer p )
	{
		playerView.prepared = true;

		playerView.startIfReady();
	}
}
