// Stand-in for Play Core's task listener queue: entries wait until the task completes, then each
// runs once.
package d.e1.b.c.a.i;

import java.util.ArrayDeque;

public class o<T> {
    private final ArrayDeque<p<T>> queue = new ArrayDeque<>();

    /** Queues an entry. */
    public void a(p<T> entry) {
        synchronized (queue) {
            queue.add(entry);
        }
    }

    /** Runs and removes every queued entry for the completed task. */
    public void b(q<T> task) {
        while (true) {
            p<T> entry;
            synchronized (queue) {
                entry = queue.poll();
            }
            if (entry == null) return;
            entry.a(task);
        }
    }
}
