package app.ui.dialog;

import android.animation.ValueAnimator;

/**
 * Each frame of the order sheet's open (0 to 1) and close (1 to 0) run: the scrim fades with the
 * value and the panel rises from below the screen by the same fraction.
 */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final OrderDialog dialog;

    public AnimationUpdateListener(OrderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        dialog.root.setAlpha(value);
        int height = dialog.contentPanel.getMeasuredHeight();
        if (height == 0) {
            height = dialog.root.getResources().getDisplayMetrics().heightPixels;
        }
        dialog.contentPanel.setTranslationY(height * (1.0f - value));
    }
}
