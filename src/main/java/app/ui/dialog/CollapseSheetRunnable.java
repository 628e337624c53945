/*
 * Animates the sheet to 0, passing the sheet's top as read when the runnable runs, not when it was
 * posted.
 */
package app.ui.dialog;

public final class CollapseSheetRunnable implements Runnable {
    public final SlidingDialog owner;

    public CollapseSheetRunnable(SlidingDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.animateTo(0, this.owner.sheetView.getTop());
    }
}
