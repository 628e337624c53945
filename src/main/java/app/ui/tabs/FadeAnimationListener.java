/*
 * Drives the selection bar's alpha from an animator's float value: the value is used directly when
 * fading in and inverted when fading out.
 */
package app.ui.tabs;

import android.animation.ValueAnimator;

public final class FadeAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final boolean fadeIn;

    public FadeAnimationListener(ChatsScreen target, boolean fadeIn) {
        this.target = target;
        this.fadeIn = fadeIn;
    }

    public final ChatsScreen target;

    @Override
    public final void onAnimationUpdate(ValueAnimator a) {
        // For example, a value of 0.25 gives alpha 0.25 when fading in and 0.75 when fading out.
        // The animator must produce Float values, or the cast fails.
        float value = (Float) a.getAnimatedValue();
        if (fadeIn) {
            target.selectionBar.setAlpha(value);
        } else {
            target.selectionBar.setAlpha(1.0F - value);
        }
    }
}
