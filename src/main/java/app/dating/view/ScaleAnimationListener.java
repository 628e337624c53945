/*
 * Copies each animated value into the view's scale and invalidates it, skipping frames until both
 * of the view's loaders are non-null.
 */
package app.dating.view;

import android.animation.ValueAnimator;

public final class ScaleAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final LikeMeHeaderView view;

    public ScaleAnimationListener(LikeMeHeaderView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (view.stickerLoader != null && view.imageLoader != null) {
            view.scale = (float) valueAnimator.getAnimatedValue();
            view.invalidate();
        }
    }

}
