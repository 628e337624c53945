/*
 * Starts ConfirmDialog's open animation. It fills in any missing bounds from screen rects, derives
 * the start scale and offset for ScaleAnimationListener, starts the animator and reschedules
 * ClearAnimationRunnable.
 */
package app.ui.dialog;

import android.view.View;

import com.tellaria.Application;

import app.core.AppUtils;

public final class ShowAnimationRunnable implements Runnable {
    public final ConfirmDialog owner;
    public final View view;

    public ShowAnimationRunnable(ConfirmDialog owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void run() {
        ConfirmDialog owner = this.owner;
        View view = this.view;

        if (owner.sourceBounds == null || owner.sourceBounds.isEmpty()) {
            owner.sourceBounds = AppUtils.getScreenRect(owner.targetView);
        }

        if (owner.targetBounds == null || owner.targetBounds.isEmpty()) {
            owner.targetBounds = AppUtils.getScreenRect(view);
        }

        // For example, target bounds 200 wide over a 400-wide targetView give a scale of 0.5, and
        // a target at left 40, top 300 against a source at 0, 100 gives offsets of 40 and 200.
        float targetScale = (float) owner.targetBounds.width() / owner.targetView.getWidth();
        float targetX = owner.targetBounds.left - owner.sourceBounds.left;
        float targetY = owner.targetBounds.top - owner.sourceBounds.top;
        owner.animator.addUpdateListener(new ScaleAnimationListener(owner, targetScale, targetX, targetY));
        owner.animator.start();

        // Drops any earlier pending run, so only one ClearAnimationRunnable is queued, 180 ms
        // after the latest start.
        if (owner.pendingHide != null) {
            Application.removeCallbacks(owner.pendingHide);
            owner.pendingHide = null;
        }

        owner.pendingHide = new ClearAnimationRunnable(owner);
        Application.postDelayed(owner.pendingHide, 180);
    }
}
