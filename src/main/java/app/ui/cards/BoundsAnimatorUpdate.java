/*
 * Drives four drawing values of a SpinnerView from one float animator. On each frame it reads the
 * animated value and passes it, with a pair of the stored floats, to Helpers.lerpScaled for each
 * of offset, linesLength, period and linesWidth. It then invalidates the view so it redraws with
 * the new values. The eight floats are fixed at construction, so one instance serves one
 * animation.
 */
package app.ui.cards;

import android.animation.ValueAnimator;

import app.util.Helpers;

public final class BoundsAnimatorUpdate implements ValueAnimator.AnimatorUpdateListener {

    public final SpinnerView target;
    public final float       startLeft;
    public final float       startRight;
    public final float       endLeft;
    public final float       endRight;

    public final float startTop;
    public final float endTop;
    public final float startBottom;
    public final float endBottom;

    public BoundsAnimatorUpdate(final SpinnerView target,
            final float startLeft, final float startRight,
            final float startTop, final float startBottom,
            final float endLeft, final float endRight,
            final float endTop, final float endBottom) {

        this.target      = target;

        this.startLeft   = startLeft;
        this.startRight  = startRight;
        this.startTop    = startTop;
        this.startBottom = startBottom;

        this.endLeft     = endLeft;
        this.endRight    = endRight;
        this.endTop      = endTop;
        this.endBottom   = endBottom;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animator) {
        // The cast needs an animator built with float values, such as ValueAnimator.ofFloat; any
        // other value type throws ClassCastException here.
        final float value = (Float) animator.getAnimatedValue();
        this.target.offset = Helpers.lerpScaled(this.startRight, this.startLeft, value, this.startLeft);
        this.target.linesLength = Helpers.lerpScaled(this.startBottom, this.startTop, value, this.startTop);
        this.target.period = Helpers.lerpScaled(this.endRight, this.endLeft, value, this.endLeft);
        this.target.linesWidth = Helpers.lerpScaled(this.endBottom, this.endTop, value, this.endTop);
        this.target.invalidate();
    }
}
