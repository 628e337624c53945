package app.core;

/**
 * Posted by DelayedTask from its Timer thread: stops the video on the main thread, releasing the
 * player and clearing the current source (listeners get the state change from release).
 */
public class StopPlaybackTask implements Runnable {
    public final DelayedTask task;

    public StopPlaybackTask(DelayedTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.videoPlayer.release(true);
    }
}
