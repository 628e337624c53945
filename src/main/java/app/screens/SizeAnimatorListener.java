/*
 * Per-frame update for a profile animation. From the Float animated value it interpolates the
 * photo pager's width, height and vertical offset, the content's vertical offset and the back
 * button's scale. Start sizes, offsets and end sizes are captured when the listener is created;
 * both offsets end at 0.
 */
package app.screens;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import app.core.AppUtils;

public final class SizeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final ProfileScreen screen;
    public final int startWidth;
    public final int endWidth;
    public final int startY;
    public final float startTranslation;
    public final int startHeight;
    public final int endHeight;

    public SizeAnimatorListener(ProfileScreen screen, int startWidth, int endWidth, int startY, float startTranslation, int startHeight, int endHeight) {
        this.screen = screen;
        this.startWidth = startWidth;
        this.endWidth = endWidth;
        this.startY = startY;
        this.startTranslation = startTranslation;
        this.startHeight = startHeight;
        this.endHeight = endHeight;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        ProfileScreen profileScreen = this.screen;
        int startWidth = this.startWidth;
        int endWidth = this.endWidth;
        int startY = this.startY;
        float startTranslation = this.startTranslation;
        int startHeight = this.startHeight;
        int endHeight = this.endHeight;
        float value = (Float) animator.getAnimatedValue();
        int width = AppUtils.lerpInt(startWidth, endWidth, value);
        // The pager's translation runs from startY to 0 and the content's from startTranslation to
        // 0, because those are the start and end arguments given to the lerp calls.
        profileScreen.photoPager.setTranslationY((float) AppUtils.lerpInt(startY, 0, value));
        // getBottom still reflects the pager's last layout pass, since the new size only takes
        // effect after the requestLayout below. For example, a bottom of 600 and a BUTTON_SIZE of
        // 48 give a translation of 576.
        profileScreen.backButton.setTranslationY(profileScreen.photoPager.getBottom() - ProfileScreen.BUTTON_SIZE / 2.0F);
        // The scale equals the animated value, so the button has scale 0 at a value of 0 and full
        // size at 1.
        profileScreen.backButton.setScale(value);
        profileScreen.content.setTranslationY(AppUtils.lerpFloat(startTranslation, 0.0F, value));
        // Width and height are written into the pager's existing layout params, and requestLayout
        // applies them on the next layout pass.
        ViewGroup.LayoutParams layoutParams = profileScreen.photoPager.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = AppUtils.lerpInt(startHeight, endHeight, value);
        profileScreen.photoPager.requestLayout();
        // Above 0.96 the layer type goes back to none, and this call repeats on every later frame.
        if (value > 0.96F) {
            profileScreen.photoPager.setLayerType(View.LAYER_TYPE_NONE, null);
        }

    }
}
