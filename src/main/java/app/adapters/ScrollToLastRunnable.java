package app.adapters;

/** Passes the last position of the feed's items to the adapter. */
public final class ScrollToLastRunnable implements Runnable {

    public final FeedAdapter target;

    public ScrollToLastRunnable(FeedAdapter target) {
        this.target = target;
    }

    @Override
    public final void run() {
        FeedAdapter adapter = this.target;
        // Passes size minus one: 2 for three items, and -1 for an empty list.
        adapter.e(adapter.items.size() - 1);
    }
}
