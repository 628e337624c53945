/*
 * Runnable that passes every id in a FolderList to OnlineController.syncProfiles, so the listed
 * users' online status is looked up.
 */
package app.controller;

import app.chat.items.FolderList;

public final class SyncOnlineTask implements Runnable {
    public final FolderList payload;

    public SyncOnlineTask(FolderList pendingObject) {
        payload = pendingObject;
    }

    @Override
    public final void run() {
        FolderList pendingObject = payload;

        OnlineController.getInstance().syncProfiles(pendingObject.getAllIds());
    }
}
