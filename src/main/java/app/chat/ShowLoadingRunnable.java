package app.chat;

/**
 * Shows the loading row just added at the end of a chat's message list.
 */
public final class ShowLoadingRunnable implements Runnable {
    public final MessageAdapter adapter;

    public ShowLoadingRunnable(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (adapter.hasLoadingItem())
            adapter.notifyItemInserted(adapter.items.size() - 1);
    }
}
