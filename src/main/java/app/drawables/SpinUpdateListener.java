/*
 * Copies each animated value, in degrees from 0 to 360, into SpinnerDrawable.rotation and requests
 * a redraw. SpinnerDrawable.draw adds that rotation to the arc's start angle, which turns the arc.
 */
package app.drawables;

import android.animation.ValueAnimator;

public final class SpinUpdateListener implements ValueAnimator.AnimatorUpdateListener{
	public final SpinnerDrawable spinner;

	public SpinUpdateListener(SpinnerDrawable spinner) {
		this.spinner = spinner;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		SpinnerDrawable spinner = this.spinner;
		spinner.rotation = (float) animation.getAnimatedValue();
		spinner.invalidateSelf();

	}
}
