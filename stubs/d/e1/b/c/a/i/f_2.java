// Stand-in for Play Core's complete-listener entry: hands the finished task to the listener on its
// executor, whether it succeeded or failed.
package d.e1.b.c.a.i;

import java.util.concurrent.Executor;

public class f_2<T> extends p<T> {
    private final Executor executor;
    private final a_2<T> listener;

    public f_2(Executor executor, a_2<T> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void a(final q<T> task) {
        executor.execute(() -> listener.a(task));
    }
}
