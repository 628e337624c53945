package app.chat;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks the layout manager for a new layout pass after one failed.
 */
public final class LayoutRetryRunnable implements Runnable {
    public final RecyclerView.LayoutManager layoutManager;

    public LayoutRetryRunnable(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void run() {
        layoutManager.requestLayout();
    }
}
