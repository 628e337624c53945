package app.controller;

import app.chat.items.FolderList;

import com.tellaria.Application;

public final class RefreshTask implements Runnable {

    public final PostController store;
    public final boolean clearCache;
    public final boolean forceRefresh;

    public RefreshTask(PostController store, boolean clearCache, boolean forceRefresh) {
        this.store = store;
        this.clearCache = clearCache;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void run() {
        PostController store = this.store;
        boolean clear = this.clearCache;
        boolean request = this.forceRefresh;

        // Either flag deletes the cache file, and the cached list is then skipped.
        if (clear || request) {
            store.getCacheFile().delete();
        }
        FolderList folderList = new FolderList();

        // A null list, or one with both lists empty and nothing selected, is loaded remotely. If
        // loadCached throws, the list is loaded remotely instead. If loadRemote throws, the
        // earlier value stays.
        try {
            if (!clear && !request) {
                try {
                    folderList = store.loadCached();
                } catch (Throwable cacheError) {
                    Application.logError(cacheError);
                    folderList = null;
                }
            } else {
                folderList = null;
            }
            // Load from the remote side when there is no usable cached list
            if (folderList == null || folderList.pinned.size() == 0 && folderList.regular.size() == 0 && folderList.selected == null) {
                folderList = store.loadRemote();
            }
        } catch (Throwable throwable) {
            Application.logError(throwable);
        }
        if (folderList != null) {
            store.applyFolders(folderList, clear, request);
        }
    }
}
