// Stand-in for the crash reporting background worker: b(task) runs the task on its own thread.
package d.e1.d.o.f.g;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class i {
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "crash-worker");
        t.setDaemon(true);
        return t;
    });

    public Future<?> b(Runnable task) {
        return executor.submit(task);
    }
}
