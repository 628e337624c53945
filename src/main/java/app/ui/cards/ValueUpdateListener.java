/*
 * Copies each animated value into the target dial's rotation field.
 */
package app.ui.cards;

import android.animation.ValueAnimator;

// Rotate progress dial
public class ValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircularProgressView target;

    public ValueUpdateListener(CircularProgressView target) {
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Read animated value
        float value = (float) valueAnimator.getAnimatedValue();
        // Only the field is written; this listener does not invalidate or redraw, and the value
        // range comes from the animator.
        target.rotation = value;
    }
}
