/*
 * Plays a video inside a square frame, with a spinner and a sticker layered above it.
 * preparePlayer builds a MediaPlayer from a cached file or a URL and prepares it asynchronously.
 * VideoPreparedListener sets prepared, and both that listener and the arrival of a texture surface
 * call startIfReady. startIfReady starts from the beginning only when the player exists, is
 * prepared and is not playing, and the view is attached with windowVisible set. Detaching releases
 * the player and removes the texture view; attaching sets the container up again and rebuilds the
 * player.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;

import app.controller.JoinController;
import app.controller.ThemeManager;
import app.core.Dimens;
import com.tellaria.Application;
import com.widget.FrameLayout;

import java.io.File;

public class VideoPlayerView extends FrameLayout
		implements TextureView.SurfaceTextureListener
{
	/**
	 * The size a cached video must exceed to be used.
	 */
	public static final int ZERO_STATE = 0;

	public final VideoContainer videoContainer;

	public final SpinnerView progressView;
	public final StickerView stickerView;

	public MediaPlayer mediaPlayer = null;
	public Surface surface = null;

	/**
	 * Set by VideoPreparedListener and cleared when the player is released, so startIfReady never
	 * starts an unprepared player.
	 */
	public boolean prepared = false;
	public boolean windowVisible = false;

	public VideoPlayerView( Context context )
	{
		super( context );

		preparePlayer();

		videoContainer = new VideoContainer( context );

		addView( videoContainer, new LayoutParams( - 1, - 1,
				Dimens.FACE_MARGIN,
				Dimens.FACE_MARGIN,
				Dimens.FACE_MARGIN,
				Dimens.FACE_MARGIN ) );

		progressView = new SpinnerView( context );
		progressView.animateSizes( 0, true, progressView.linesLength, progressView.linesWidth, 20000f, progressView.computeOffset() );

		addView( progressView, new LayoutParams( - 1, - 2 ) );

		stickerView = new StickerView( context )
		{
			@Override
			public void draw( Canvas canvas )
			{
				// Draws the sticker raised by a sixth of its height.
				canvas.translate( 0, -( getMeasuredHeight() / 6f ) );
				super.draw( canvas );
			}
		};
		// The sticker stays hidden at zero scale until ShowAnimationRunnable pops it in.
		stickerView.setScaleX( 0f );
		stickerView.setScaleY( 0f );
		stickerView.setVisibility( GONE );
		stickerView.setSticker( "0;14;25;32;35;39;69;76;83;87;102;119;159;"
				+"160;190;224;250;253;137,41" );

		addView( stickerView, new LayoutParams( - 1, - 2 ) );
	}

	public final void preparePlayer()
	{
		// Does nothing while a player exists; after detaching clears it, the next call builds a
		// fresh one.
		if( mediaPlayer != null ); // already prepared
		else
		{
			try
			{
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnPreparedListener( new VideoPreparedListener( this ) );

				Context context = getContext();
				JoinController controller = JoinController.getInstance();

				// Prefer the cached copy of the video when there is one.
				File local = new File( Application.context.getCacheDir(),
						"p.mp4" );
				// An empty or missing cache file falls back to the URL from JoinController.
				if( local.exists() && local.length() > ZERO_STATE )
					mediaPlayer.setDataSource( context, Uri
							.fromFile( local ), null );
				else mediaPlayer.setDataSource( context, Uri.parse(
							controller.buildVideoUrl() ), null );

				// Returns at once; onPrepared later sets prepared and tries to start playback.
				mediaPlayer.prepareAsync();
				mediaPlayer.setOnCompletionListener( new MediaCompletionListener( this ) );
			}
			catch( Throwable e )
			{
				// On any failure, the half-built player is released and cleared, so a later call
				// can try again.
				Application.logError( e );
				if( mediaPlayer != null ) mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	public final void startIfReady()
	{
		if( mediaPlayer == null ); // can't be ready yet
		else if( mediaPlayer.isPlaying() ); // all good, then
		else if( ! prepared ); // not prepared yet.
		else if( ! ( isAttachedToWindow() && windowVisible ) );
		else
		{
			// Always restarts from the beginning.
			mediaPlayer.seekTo( 0 );
			mediaPlayer.start();
		}
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		videoContainer.setBackgroundColor( ThemeManager.getInstance().iconTint );
		// Runs before preparePlayer on every attach.
		videoContainer.setup( this );

		preparePlayer();
	}

	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();

		if( mediaPlayer != null )
		{
			mediaPlayer.release();
			mediaPlayer = null;
			// Cleared together with the player, so a new player must be prepared again before
			// startIfReady starts it.
			prepared = false;
		}

		// The texture view is removed only if it is still a child. Its listener is cleared first,
		// so no surface callbacks arrive after the player is gone.
		if( videoContainer.indexOfChild( videoContainer.textureView )
				!= -1 )
		{
			videoContainer.textureView.setSurfaceTextureListener( null );
			videoContainer.setBackgroundColor( Color.BLACK );
			videoContainer.removeView( videoContainer.textureView );
		}
	}

	@Override
	public void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		// Use two thirds of the available width for a square container.
		int width = MeasureSpec.getSize( widthMeasureSpec );
		// Uses the same sizing as the camera frame: 900 px gives a 600 px square.
		width -= Math.ceil( width / 3f );
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(
				width, MeasureSpec.EXACTLY );

		int height = width;
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(
				height, MeasureSpec.EXACTLY );

		super.onMeasure( widthMeasureSpec, heightMeasureSpec );
	}

	@Override
	public void onSurfaceTextureAvailable( SurfaceTexture texture, int width, int height )
	{
		// Without a player, no Surface is created, and a texture that arrives then is left unused.
		if( mediaPlayer == null ) return; // no player to attach the surface to
		// Releases the Surface from an earlier texture before wrapping the new one.
		if( surface != null ) surface.release(); // the surface of an earlier texture
		surface = new Surface( texture );
		mediaPlayer.setSurface( surface );

		startIfReady();
	}

	@Override
	public boolean onSurfaceTextureDestroyed( SurfaceTexture texture )
	{
		// Returning false tells the TextureView not to release the SurfaceTexture itself.
		return false;
	}

	@Override
	public void onSurfaceTextureSizeChanged( SurfaceTexture texture, int width, int height )
	{
	}

	@Override
	public void onSurfaceTextureUpdated( SurfaceTexture texture )
	{
	}
}
