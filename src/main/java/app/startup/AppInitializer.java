package app.startup;

import com.tellaria.Application;

import app.core.LooperThread;

public class AppInitializer {
    
    public static boolean initialized = false;
    
    public static final LooperThread initThread = new LooperThread("InitThread");

    /**
     * The flag is not synchronized, so it only guards repeat calls on the same thread. d_2.e runs
     * first because the token fetch calls d_2.b().
     */
    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        d.e1.d.d_2.e(Application.context);
        initThread.post(TokenFetchTask.INSTANCE);
    }

    /**
     * Runs a task on the init thread once the default app exists; d_2.e makes it only on its
     * first call.
     */
    public static void run(Runnable task) {
        d.e1.d.d_2.e(Application.context);
        initThread.post(task);
    }
}
