package app.screens;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolling of the style screen's theme list: the selection marker moves with the rows, and the
 * list position (first row and its offset) is kept in StyleScreen's statics for the next visit.
 */
public final class FeedScrollListener extends RecyclerView.OnScrollListener {
    public final StyleScreen screen;

    public FeedScrollListener(StyleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (screen.indicator != null)
            screen.indicator.setTranslationX(screen.indicator.getTranslationX() - dx);
        int first = screen.layoutManager.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION)
            return;
        View row = screen.layoutManager.findViewByPosition(first);
        StyleScreen.scrollX = first;
        StyleScreen.scrollY = row == null ? 0 : row.getLeft() - recyclerView.getPaddingLeft();
    }
}
