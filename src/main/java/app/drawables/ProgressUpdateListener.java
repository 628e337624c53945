/*
 * Copies each value of a sweep animation into SpinnerDrawable.sweep and requests a redraw, so the
 * arc length follows the animator. The cast requires the animator to produce Float values.
 */
package app.drawables;

import android.animation.ValueAnimator;

public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	public final SpinnerDrawable spinner;

	public ProgressUpdateListener(SpinnerDrawable spinner) {
		this.spinner = spinner;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		SpinnerDrawable spinner = this.spinner;
		spinner.sweep = (float) animation.getAnimatedValue();
		spinner.invalidateSelf();
	}
}
