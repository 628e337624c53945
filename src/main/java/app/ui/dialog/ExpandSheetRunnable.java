/*
 * Works like CollapseSheetRunnable but animates to 1, again reading the sheet's top at run time.
 */
package app.ui.dialog;

public final class ExpandSheetRunnable implements Runnable {
    public final SlidingDialog owner;

    public ExpandSheetRunnable(SlidingDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.animateTo(1, this.owner.sheetView.getTop());
    }
}
