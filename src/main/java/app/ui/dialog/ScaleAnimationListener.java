/*
 * Drives ConfirmDialog's open animation frame by frame. The animator's fraction carries targetView
 * from its start scale and offset toward scale 1 at its own position. The same fraction fades in
 * the background, the icon badge, the overlay and every content child except the camera preview.
 */
package app.ui.dialog;

import android.animation.ValueAnimator;
import android.view.View;

import app.core.AppUtils;
import app.ui.cards.CameraPreviewView;

public final class ScaleAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ConfirmDialog owner;
    public final float startScale;
    public final float startX;
    public final float startY;

    public ScaleAnimationListener(ConfirmDialog owner, float startScale, float startX, float startY) {
        this.owner = owner;
        this.startScale = startScale;
        this.startX = startX;
        this.startY = startY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        ConfirmDialog owner = this.owner;
        float startScale = this.startScale;
        float startX = this.startX;
        float startY = this.startY;

        // Alpha is forced to 1 on the first frame; the check skips the call on later frames, when
        // it is already 1.
        if (owner.targetView.getAlpha() != 1) {
            owner.targetView.setAlpha(1);
        }

        // The animated value must be a Float, so the animator has to be a float animator or this
        // cast throws.
        float fraction = (Float) animator.getAnimatedValue();
        owner.targetView.setScale(AppUtils.lerpFloat(startScale, 1, fraction));
        owner.targetView.setTranslationX(AppUtils.lerpFloat(startX, 0, fraction));
        owner.targetView.setTranslationY(AppUtils.lerpFloat(startY, 0, fraction));
        owner.background.setAlpha(fraction);
        owner.iconBadge.setAlpha(fraction);
        owner.iconBadge.setScale(AppUtils.lerpFloat(ConfirmDialog.ICON_SCALE, 1, fraction));
        owner.overlay.setAlpha(fraction);
        owner.overlay.setScale(AppUtils.lerpFloat(ConfirmDialog.ICON_SCALE, 1, fraction));

        for (int i = 0; i < owner.contentLayout.getChildCount(); i++) {
            View child = owner.contentLayout.getChildAt(i);

            if (!(child instanceof CameraPreviewView)) {
                child.setAlpha(fraction);
            }
        }
    }
}
