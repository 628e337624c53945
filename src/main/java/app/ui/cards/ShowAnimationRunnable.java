/*
 * Pops the player's sticker into view. It sets the sticker to zero scale, makes it visible, and
 * animates the scale from 0 to 1 over 240 ms through a StickerScaleUpdateListener.
 * VideoEndListener posts it after the video ends.
 */
package app.ui.cards;

import android.animation.ValueAnimator;
import android.view.View;

public final class ShowAnimationRunnable implements Runnable
{
	public final VideoEndListener owner;

	public ShowAnimationRunnable( VideoEndListener owner )
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		VideoPlayerView player = owner.player;

		if( player.stickerView != null && player.progressView != null )
		{
			player.stickerView.setScaleY( 0f );
			player.stickerView.setScaleX( 0f );
			player.stickerView.setVisibility( View.VISIBLE );

			ValueAnimator animator = ValueAnimator
					.ofFloat( 0f, 1f );
			animator.addUpdateListener( new StickerScaleUpdateListener( player ) );
			animator.setDuration( 240 );
			animator.start();
		}
	}
}
