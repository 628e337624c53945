package app.controller;

/** Loads the next page of the feed on the controller's thread (PostController.loadMore). */
public final class LoadMoreTask implements Runnable {
    public final PostController loader;
    public final long lastTimestamp;
    public final int itemCount;

    public LoadMoreTask(PostController loader, long lastTimestamp, int itemCount) {
        this.loader = loader;
        this.lastTimestamp = lastTimestamp;
        this.itemCount = itemCount;
    }

    @Override
    public void run() {
        loader.loadMore(lastTimestamp, itemCount);
    }
}
