/*
 * When the animation it listens to ends, pauses the video player if one exists, and 1400 ms later
 * posts a ShowAnimationRunnable that pops in the sticker.
 */
package app.ui.cards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.tellaria.Application;

public class VideoEndListener extends AnimatorListenerAdapter
{
	public final VideoPlayerView player;

	public VideoEndListener( VideoPlayerView player )
	{
		this.player = player;
	}

	@Override
	public void onAnimationEnd( Animator animation )
	{
		super.onAnimationEnd( animation );

		if( player.mediaPlayer != null )
			player.mediaPlayer.pause();

		// Wait a bit after the video before showing the sticker.
		Application.postDelayed(
				new ShowAnimationRunnable( this ), 1400 );
	}
}
