/*
 * A shared runnable that asks the post controller to refresh with both flags false.
 */
package app.ui.tabs;

import app.controller.PostController;

public final class RefreshTask implements Runnable {

    public static final RefreshTask INSTANCE = new RefreshTask();

    @Override
    public final void run() {
        PostController.getInstance().refresh(false, false);
    }
}
