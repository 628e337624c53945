package app.tasks;

import app.core.LooperThread;

/**
 * The queue profile work runs on (link checks and saves, media uploads), off the main thread.
 */
public class TaskManager {
    public static final LooperThread queue = new LooperThread("TaskManager");
    public static volatile TaskManager instance;

    public static TaskManager getInstance() {
        TaskManager result = instance;
        if (result == null) {
            synchronized (TaskManager.class) {
                result = instance;
                if (result == null) {
                    instance = result = new TaskManager();
                }
            }
        }
        return result;
    }
}
