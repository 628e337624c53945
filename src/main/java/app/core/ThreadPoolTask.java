package app.core;

import com.tellaria.Application;

/**
 * Runs one task on a pool thread, then, on the main thread, gives the thread back to the pool: the
 * pool's task count drops, and a thread with no task left moves from the busy to the idle list.
 */
public final class ThreadPoolTask implements Runnable {
    public final ThreadPool pool;
    public final Runnable task;
    public final LooperThread queue;

    public ThreadPoolTask(ThreadPool pool, Runnable task, LooperThread queue) {
        this.pool = pool;
        this.task = task;
        this.queue = queue;
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (Throwable error) {
            Application.logError(error);
        } finally {
            Application.postDelayed(new Runnable() {
                @Override
                public void run() {
                    release();
                }
            }, 0);
        }
    }

    /** Main thread only, like every other change to the pool's lists. */
    public void release() {
        pool.rotation--;
        Integer count = pool.threadUses.get(queue);
        int remaining = (count == null ? 0 : count) - 1;
        if (remaining <= 0) {
            pool.threadUses.remove(queue);
            pool.activeThreads.remove(queue);
            if (!pool.idleThreads.contains(queue)) {
                pool.idleThreads.add(queue);
            }
        } else {
            pool.threadUses.put(queue, remaining);
        }
    }
}
