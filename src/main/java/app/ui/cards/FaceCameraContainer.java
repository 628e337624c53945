/*
 * Stacks a front camera preview, a face mask icon and a spinner in a square frame sized to two
 * thirds of the offered width. If the preview was set to another camera, the constructor switches
 * it to the front one. When a session is already running, it also drops the current capture
 * request and prepares the camera again. The remaining methods pass the bitmap, init callback and
 * visibility straight to the preview.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;

import app.camera.CameraManager;
import app.camera.CaptureRequest;
import app.core.Dimens;
import app.camera.CameraThread;
import com.tellaria.R;
import com.widget.FrameLayout;

public class FaceCameraContainer extends FrameLayout
{
	public final CameraPreview cameraView;

	public final IconBadgeView maskView;
	public final SpinnerView spinner;

	public CaptureRequest.FaceDetectionListener faceListener;

	public FaceCameraContainer( Context context )
	{
		super( context );

		cameraView = new CameraPreview( context );
		cameraView.setOnFaceDetectionListener( new FaceDetectionListener( this ) );

		if( ! cameraView.useFrontCamera )
		{
			cameraView.useFrontCamera = true;

			if( cameraView.cameraSession != null )
			{
				// Drop the running request before the camera is reset.
				CaptureRequest request = cameraView.captureRequest;
				// Cancels and closes the request before prepareCamera, then clears the field so
				// the preview does not keep a closed request.
				if( request != null )
				{
					request.cancel();
					CameraManager.getInstance().close( cameraView.captureRequest, null, null );
					cameraView.captureRequest = null;
				}

				cameraView.prepareCamera();

				CameraThread thread = cameraView.cameraSession;
				Handler handler = thread.renderThread.getHandler();
				// Skips the message when the session's render thread has no handler yet.
				if( handler != null )
					thread.sendMessage( handler.obtainMessage( 2 ), 0 );
			}
		}

		// -1 and -2 are the platform's match-parent and wrap-content sizes, and the preview is
		// inset by FACE_MARGIN on every side.
		addView( cameraView, new LayoutParams( - 1, - 1,
				Dimens.FACE_MARGIN,
				Dimens.FACE_MARGIN,
				Dimens.FACE_MARGIN,
				Dimens.FACE_MARGIN ) );

		maskView = new IconBadgeView( context );
		maskView.setIcon( R.drawable.ic_face_mask, Color.WHITE );

		addView( maskView, new LayoutParams( - 1, - 1 ) );

		spinner = new SpinnerView( context );
		spinner.animateSizes( 0, true, spinner.linesLength, spinner.linesWidth, 20000f, spinner.computeOffset() );

		addView( spinner, new LayoutParams( - 1, - 2 ) );
	}

	@Override
	public void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		// Use two thirds of the available width for a square container.
		int width = MeasureSpec.getSize( widthMeasureSpec );
		// Removes a rounded-up third of the width: 900 px gives 600, and 1000 px gives 1000 − 334
		// = 666.
		width -= Math.ceil( width / 3f );
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(
				width, MeasureSpec.EXACTLY );

		int height = width;
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(
				height, MeasureSpec.EXACTLY );

		super.onMeasure( widthMeasureSpec, heightMeasureSpec );

		// Make the icon fit the correct layout.
		maskView.setSize( (int)Math.ceil( width / 1.56f ) );
	}

	public Bitmap getBitmap()
	{
		return cameraView.getBitmap();
	}

	public void setOnInitRunnable( Runnable initRunnable )
	{
		cameraView.setOnRunnable( initRunnable );
	}

	public void setOnFaceDetectionListener( CaptureRequest.FaceDetectionListener listener )
	{
		// Only stores the listener; the preview reports to the FaceDetectionListener built in the
		// constructor.
		faceListener = listener;
	}

	public void setVisibleForUser( boolean visible )
	{
		cameraView.setVisibleForUser( visible );
	}
}
