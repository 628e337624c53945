/*
 * Copies each frame's animated value onto a ColorBackgroundView's alpha; the animator must produce
 * Float values, or the cast in onAnimationUpdate throws a ClassCastException.
 */
package app.ui;

import android.animation.ValueAnimator;

import app.ui.cards.ColorBackgroundView;

public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	public final ColorBackgroundView view;

	public AlphaUpdateListener(ColorBackgroundView view) {
		this.view = view;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		view.setAlpha((Float) animation.getAnimatedValue());
	}
}
