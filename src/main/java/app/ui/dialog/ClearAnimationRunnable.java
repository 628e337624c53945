/*
 * Starts the owner's camera view with its delay, then clears pendingHide so ShowAnimationRunnable
 * sees that nothing is queued.
 */
package app.ui.dialog;

public final class ClearAnimationRunnable implements Runnable {
    public final ConfirmDialog owner;

    public ClearAnimationRunnable(ConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.cameraView.start(this.owner.delay);
        this.owner.pendingHide = null;
    }
}
