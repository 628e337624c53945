/*
 * Sets the progress arc's start from the animated value and sizes its sweep so the arc always ends
 * at baseOffset plus extraOffset, then redraws. With 360 and 20, a start of 100 gives a sweep of
 * 280.
 */
package app.ui.cards;

import android.animation.ValueAnimator;

public class TranslateUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	public final CircularProgressView target;
	public final float baseOffset;
	public final float extraOffset;

	public TranslateUpdateListener( CircularProgressView target, float baseOffset, float extraOffset )
	{
		this.target = target;
		this.baseOffset = baseOffset;
		this.extraOffset = extraOffset;
	}

	@Override
	public void onAnimationUpdate( ValueAnimator a )
	{
		target.startAngle = (float)a.getAnimatedValue();
		target.sweepAngle = baseOffset - target.startAngle + extraOffset;
		target.invalidate();
	}
}
