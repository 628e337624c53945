/*
 * Drives a fade-and-zoom of the crash screen's root layout from a ValueAnimator whose animated
 * value is a Float. Every frame sets alpha straight from that value and takes the scale from it as
 * well.
 */
package app.screens;

import android.animation.ValueAnimator;
import android.view.View;

import app.core.AppUtils;

public final class AlphaScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final CrashScreen screen;

    public AlphaScaleAnimatorListener(CrashScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        CrashScreen crashScreen = this.screen;
        float value = (Float) animator.getAnimatedValue();
        crashScreen.rootLayout.setAlpha(value);
        // lerpFloat gets 5.0 as its start argument and 1.0 as its end argument, so the scale is
        // tied to the same value as the alpha.
        crashScreen.rootLayout.setScale(AppUtils.lerpFloat(5.0F, 1.0F, value));
        // Above 0.96 the layer type goes back to none, and this call repeats on every later frame.
        if (value > 0.96F) {
            crashScreen.rootLayout.setLayerType(View.LAYER_TYPE_NONE, null);
        }

    }
}
