package app.screens;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.controller.ThemeManager;

/**
 * End of a profile's enter transition: the photo pager leaves its hardware layer, the content gets
 * its background back, and this listener takes itself off the animator, which navigateBack
 * reverses later with the same size listener.
 */
public final class AnimationCleanupListener extends AnimatorListenerAdapter {
    public final ProfileScreen screen;

    public AnimationCleanupListener(ProfileScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        screen.photoPager.setLayerType(View.LAYER_TYPE_NONE, null);
        screen.contentView.setBackgroundColor(ThemeManager.getInstance().iconTint);
        screen.animator.removeListener(this);
    }
}
