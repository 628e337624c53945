// Stand-in for Play Core's success-listener entry: hands the result to the listener on its
// executor when the task succeeded.
package d.e1.b.c.a.i;

import java.util.concurrent.Executor;

public class h<T> extends p<T> {
    private final Executor executor;
    private final b_2 listener;

    public h(Executor executor, b_2 listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void a(final q<T> task) {
        if (task.f()) {
            final T value = task.e();
            executor.execute(() -> listener.b(value));
        }
    }
}
