// Stand-in for Play Core's TaskExecutors: a is the main-thread executor.
package d.e1.b.c.a.i;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class d_2 {
    public static final Executor a = new Executor() {
        private Handler handler;

        @Override
        public void execute(Runnable command) {
            synchronized (this) {
                if (handler == null) handler = new Handler(Looper.getMainLooper());
            }
            handler.post(command);
        }
    };

    private d_2() {
    }
}
