/*
 * Fades the edit text's cursor by turning each animated float into a paint alpha and redrawing.
 */
package app.ui.cards;

import android.animation.ValueAnimator;

import app.controller.ThemeManager;

// Animator listener that updates the cursor paint alpha
public final class ViewAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CounterEditText owner;

    public ViewAlphaUpdateListener(CounterEditText counterEditText) {
        this.owner = counterEditText;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        CounterEditText counterEditText = this.owner;
        float f = (float) valueAnimator.getAnimatedValue();
        // Reads the animated value as a float and converts it with ThemeManager.floatToAlpha
        // before setting it on the cursor paint.
        counterEditText.cursorPaint.setAlpha(ThemeManager.floatToAlpha(f));
        // Invalidation is needed because changing the paint alone does not redraw the view.
        counterEditText.invalidate();
    }
}
