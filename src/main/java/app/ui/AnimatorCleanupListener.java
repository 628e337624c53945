/*
 * Once the given animator ends, strips all its listeners and update listeners, including this one,
 * so the finished animator holds no references to views or callbacks.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

public final class AnimatorCleanupListener extends AnimatorListenerAdapter {
	public final ValueAnimator animator;

	public AnimatorCleanupListener(ValueAnimator animator) {
		this.animator = animator;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);

		animator.removeAllListeners();
		animator.removeAllUpdateListeners();
	}
}
