/*
 * Runs once the container is measured and starts ProfileScreen's opening size transition. It
 * computes the banner height, pads the content by it, and sets editor.animator up with a size
 * listener and a cleanup listener before starting it.
 */
package app.screens;

import com.widget.FrameLayout;

import app.controller.AppSettings;
import app.core.Dimens;

// Measures the container and starts the size-transition animation.
public final class LayoutMeasureRunnable implements Runnable {
    public final ProfileScreen editor;
    public final FrameLayout container;

    public LayoutMeasureRunnable(ProfileScreen editor, FrameLayout container) {
        this.editor = editor;
        this.container = container;
    }

    @Override
    public final void run() {
        ProfileScreen editor = this.editor;
        FrameLayout container = this.container;
        int containerWidth = container.getMeasuredWidth();
        // The banner height is computed before the guard, so computeBannerHeight runs even when no
        // animation is started.
        int bannerHeight = editor.computeBannerHeight(container);
        // Without source bounds, or while the animator is already running, nothing is set up; this
        // keeps a second run from adding duplicate listeners.
        if (editor.sourceBounds == null || editor.animator.isRunning()) {
            return;
        }

        // 2 is View.LAYER_TYPE_HARDWARE, set on the pager for the length of the animation.
        editor.photoPager.setLayerType(2, null);
        editor.content.setPadding(0, bannerHeight, 0, 0);
        editor.contentView.setBackgroundColor(0);

        int startWidth = editor.photoPager.getMeasuredWidth();
        int startHeight = editor.photoPager.getMeasuredHeight();
        int startY = editor.sourceBounds.top;
        float headerRatio = Dimens.HEADER_RATIO;
        // The listener gets the pager's current size and the source top as start values, and the
        // container width and banner height as targets.
        editor.animator.addUpdateListener(
                new SizeAnimatorListener(editor, startWidth, containerWidth, startY, headerRatio,
                        startHeight, bannerHeight));
        editor.animator.addListener(new AnimationCleanupListener(editor));
        if (AppSettings.getInstance().isAnimationEnabled()) {
            // A duration of 0 still starts the animator, so its listeners reach the end state when
            // animations are turned off.
            editor.animator.setDuration(120L);
        } else {
            editor.animator.setDuration(0L);
        }
        editor.animator.start();
    }
}
