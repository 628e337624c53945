/*
 * Tells a ToggleDrawable to update its state once an animation it listens to ends. The platform
 * also reports the end after a cancel.
 */
package app.drawables;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class OnAnimationEndListener extends AnimatorListenerAdapter {
	public final ToggleDrawable target;

	public OnAnimationEndListener(ToggleDrawable toggle) {
		super();
		this.target = toggle;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		this.target.updateState();
	}
}
