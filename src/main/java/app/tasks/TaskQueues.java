package app.tasks;

import app.core.LooperThread;

/**
 * A background queue for work started from the activity (picked media, results).
 */
public class TaskQueues {
    public static volatile TaskQueues instance;
    public final LooperThread background = new LooperThread("TaskQueues");

    public static TaskQueues getInstance() {
        TaskQueues result = instance;
        if (result == null) {
            synchronized (TaskQueues.class) {
                result = instance;
                if (result == null) {
                    instance = result = new TaskQueues();
                }
            }
        }
        return result;
    }
}
