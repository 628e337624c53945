// Stand-in for Play Core's task implementation (com.google.android.play.core.tasks Task). A task
// completes once, with a result or an exception; listeners queued in b run when it completes.
package d.e1.b.c.a.i;

import java.util.concurrent.Executor;

public class q<T> {
    /** Listener queue; flushed by d() once the task is complete. */
    public final o<T> b = new o<>();

    private final Object lock = new Object();
    private boolean complete;
    private T result;
    private Exception exception;

    /** True when the task completed with a result (isSuccessful). */
    public boolean f() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    /** The result (getResult); throws when the task failed or has not completed. */
    public T e() {
        synchronized (lock) {
            if (!complete) throw new IllegalStateException("Task is not yet complete");
            if (exception != null) throw new RuntimeException(exception);
            return result;
        }
    }

    /** True once completed either way (isComplete). */
    public boolean c() {
        synchronized (lock) {
            return complete;
        }
    }

    /** The failure, or null (getException). */
    public Exception a() {
        synchronized (lock) {
            return exception;
        }
    }

    /** Adds a success listener (addOnSuccessListener); it runs on executor with the result. */
    public q<T> b(Executor executor, b_2 listener) {
        b.a(new h<>(executor, listener));
        d();
        return this;
    }

    /** Runs the queued listeners if the task is complete. */
    public void d() {
        synchronized (lock) {
            if (!complete) return;
        }
        b.b(this);
    }

    boolean setResult(T value) {
        synchronized (lock) {
            if (complete) return false;
            complete = true;
            result = value;
            lock.notifyAll();
        }
        b.b(this);
        return true;
    }

    boolean setException(Exception e) {
        synchronized (lock) {
            if (complete) return false;
            complete = true;
            exception = e;
            lock.notifyAll();
        }
        b.b(this);
        return true;
    }

    /** Waits until complete or until timeoutMillis pass (<= 0: no limit); true when complete. */
    public boolean await(long timeoutMillis) throws InterruptedException {
        synchronized (lock) {
            long end = timeoutMillis > 0 ? System.currentTimeMillis() + timeoutMillis : 0L;
            while (!complete) {
                if (timeoutMillis <= 0) {
                    lock.wait();
                } else {
                    long left = end - System.currentTimeMillis();
                    if (left <= 0) return false;
                    lock.wait(left);
                }
            }
            return true;
        }
    }
}
