/*
 * Moves a ToggleDrawable by one animated fraction. When the toggle is active, the fraction blends
 * its paint color between colorOn and colorOff. Otherwise it grows upThumb and shrinks thumb so
 * that their scales always add up to 1. A redraw is requested after every frame.
 */
package app.drawables;

import android.animation.ValueAnimator;

import app.controller.ThemeManager;
import app.core.AppUtils;
import app.core.LooperThread;

public final class ToggleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	public final ToggleDrawable target;

	public ToggleUpdateListener(ToggleDrawable target) {
		this.target = target;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		ToggleDrawable toggle = this.target;
		float levels = (float) animation.getAnimatedValue();
		if (toggle.active) {
			toggle.paint.setColor(
					ThemeManager.blendColors(levels, Integer.valueOf(toggle.colorOn), Integer.valueOf(toggle.colorOff)));
		} else {
			toggle.upThumb.scale = levels;
			LooperThread looper = AppUtils.logger;
			// For example, a value of 0.3 gives upThumb 0.3 and thumb 0.7.
			toggle.thumb.scale = 1.0F - levels;
		}
		toggle.invalidateSelf();
	}
}
