/*
 * Copies each animated float into the progress view's sweepAngle and redraws the view, so the
 * animator must produce float values.
 */
package app.ui.cards;

import android.animation.ValueAnimator;

public class OffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	public final CircularProgressView target;

	public OffsetUpdateListener( CircularProgressView target )
	{
		this.target = target;
	}

	@Override
	public void onAnimationUpdate( ValueAnimator a )
	{
		target.sweepAngle = (float)a.getAnimatedValue();
		target.invalidate();
	}
}
