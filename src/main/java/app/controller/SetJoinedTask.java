/*
 * Follow-up task that JoinController passes to the video DownloadTask; running it sets
 * JoinController.videoCached to true.
 */
package app.controller;

public final class SetJoinedTask  implements Runnable {
    public final JoinController joinController;

    public SetJoinedTask(JoinController joinController) {
        this.joinController = joinController;
    }

    @Override
    public final void run() {
        if (!JoinController.videoCached) {
            JoinController.videoCached = true;
        }
    }
}
