package app;

import java.util.ArrayDeque;

import com.tellaria.Application;

/**
 * Runs tasks on the main thread one after another, in the order they were offered. next() starts
 * the head task unless one is running; each task's end starts the following one. Clearing tasks and
 * current drops whatever was still waiting.
 */
public final class SerialQueue {
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    /** The task started last and not finished yet; null while idle. */
    public Runnable current;

    public void next() {
        if (current != null)
            return;
        final Runnable task = tasks.poll();
        if (task == null)
            return;
        current = task;
        Application.postDelayed(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                Application.logError(t);
            }
            // A clear while the task ran leaves current already reset.
            if (current == task) {
                current = null;
                next();
            }
        }, 0L);
    }
}
