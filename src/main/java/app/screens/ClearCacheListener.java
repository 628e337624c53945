package app.screens;

import app.ui.cards.RefreshLayout;
import app.crash.CrashController;
import app.crash.ReloadAllTask;

public final class ClearCacheListener implements RefreshLayout.RefreshLayoutListener {
    public final LikedMeScreen screen;

    public ClearCacheListener(LikedMeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onConfirm() {
        // Local items are dropped first, then a full reload is queued.
        this.screen.likedAdapter.items.clear();
        // The return value is unused; the call comes before LOG is touched.
        CrashController.getInstance();
        CrashController.LOG.submit(ReloadAllTask.INSTANCE);
    }
}
