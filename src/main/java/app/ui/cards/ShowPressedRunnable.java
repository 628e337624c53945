package app.ui.cards;

import android.view.View;

// Runnable to mark a pending recycler view item as pressed
public final class ShowPressedRunnable implements Runnable {
    public final TappableRecyclerView.TouchHelper owner;

    public ShowPressedRunnable(TappableRecyclerView.TouchHelper touchHelper) {
        this.owner = touchHelper;
    }

    @Override
    public final void run() {
        // The pressed state is shown only if the tap is still pending and a view is still held.
        // Clearing the field afterwards makes later checks see no pending tap.
        TappableRecyclerView.TouchHelper helper = this.owner;
        // Check if tap is still pending
        if (helper.recyclerView.pendingTapRunnable != null) {
            // Check if a view is still being pressed
            View pressedView = helper.recyclerView.pressedView;
            if (pressedView != null) {
                // View is still being pressed, show visual feedback
                pressedView.setPressed(true);
                // Remove pending runnable
                helper.recyclerView.pendingTapRunnable = null;
            }
        }
    }
}
