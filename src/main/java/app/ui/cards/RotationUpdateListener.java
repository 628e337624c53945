/*
 * Copies each animated float into the progress view's rotation without invalidating the view, so
 * the value shows at the view's next draw.
 */
package app.ui.cards;

import android.animation.ValueAnimator;

public class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	public final CircularProgressView target;

	public RotationUpdateListener( CircularProgressView target )
	{
		this.target = target;
	}

	@Override
	public void onAnimationUpdate( ValueAnimator a )
	{
		target.rotation = (float)a.getAnimatedValue();
	}
}
