/*
 * Shows a button-like label over a placeholder background, and the label's text can be followed by
 * 0 to 3 animated dots. advanceDots shows the next dot count and posts a DotsRunnable after 260
 * ms. Detaching removes that callback, and attaching again calls advanceDots when dots were
 * started. The enabled state comes from setLoading, which also dims or undims the label.
 */
package app.ui.cards;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import app.controller.ThemeManager;
import app.core.Dimens;
import app.drawables.GradientPlaceholderDrawable;
import com.tellaria.Application;
import com.widget.FrameLayout;

public class LoadingDotsView extends FrameLayout
{
	public static final int ZERO_STATE = 0;

	public final DimmableButton label;

	public boolean enabled;

	public boolean pendingDots = false;
	public Runnable dotsRunnable = null;
	public int dotCount = 0;

	public String baseText = "";

	public LoadingDotsView( Context context )
	{
		super( context );

		setBackground( new GradientPlaceholderDrawable( 0,
				ThemeManager.getInstance().iconTint ) );

		label = new DimmableButton( context );
		addView( label, new FrameLayout.LayoutParams( - 1, - 1,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				Dimens.VERTICAL_SPACING,
				Dimens.HORIZONTAL_SPACING,
				Dimens.VERTICAL_SPACING,
				Dimens.HORIZONTAL_SPACING ) );
	}

	private String getDots()
	{
		// A dotCount of 1 to 3 takes that many characters of "...".
		if( dotCount == 0 ) return "";
		else return "...".substring( 0, dotCount );
	}

	public void advanceDots()
	{
		dotCount ++;

		// The counts 1, 2, 3, 0 repeat, so "Loading" shows as "Loading.", "Loading..",
		// "Loading..." and then "Loading".
		if( dotCount > 3 )
			dotCount = 0;

		label.setText( baseText +getDots() );

		// Change the text every 260ms or so.
		pendingDots = true;
		// Removes any pending runnable first, so repeated calls keep a single one queued.
		Application.removeCallbacks( dotsRunnable );
		dotsRunnable = new DotsRunnable( this );
		Application.postDelayed( dotsRunnable, 260 );
	}

	public void setLoading( boolean loading )
	{
		enabled = loading;
		// Update the button colors to match the enabled state.
		if( loading ) label.undim();
		else label.dim();
	}

	@Override
	public boolean isEnabled()
	{
		// Reports the value from setLoading, not the state set through setEnabled.
		return enabled;
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		if( ! pendingDots ); // nothing is happening.
		else advanceDots(); // bring it back.
	}

	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		Application.removeCallbacks( dotsRunnable );
	}

	@Override
	public void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		// Fixed height; the width follows the given spec.
		super.onMeasure( widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				Dimens.LOADING_HEIGHT, MeasureSpec.EXACTLY ) );
	}

	@Override
	public void setOnClickListener( View.OnClickListener listener )
	{
		// Clicks go to the label, not to this frame.
		label.setOnClickListener( listener );
	}

	public void setText( int id )
	{
		setText( Application.context.getString( id ) );
	}

	public void setText( String text )
	{
		// Becomes the base for later dots, and the current dot count is kept.
		this.baseText = text;

		label.setText( this.baseText );
	}
}
