/*
 * Pool of LooperThread workers with a cleanup runnable. Once posted, cleanupTask quits any thread
 * in activeThreads unused for more than 30 seconds, removes it and lowers count. It then reposts
 * itself every 30 seconds while activeThreads or idleThreads holds a thread, and stops
 * rescheduling once both are empty.
 */
package app.core;

import android.os.SystemClock;

import com.tellaria.Application;

import java.util.HashMap;
import java.util.LinkedList;

public class ThreadPool {
    public LinkedList<LooperThread> activeThreads = new LinkedList<>();
    public HashMap<LooperThread, Integer> threadUses = new HashMap<>();
    public int maxSize;
    /**
     * Number of live pool threads. cleanupTask lowers it by one for each thread it quits.
     */
    public int count;
    public int rotation;
    public int seed;

    public ThreadPool(int maxSize) {
        this.maxSize = maxSize;
        this.seed = AppUtils.random.nextInt();
    }

    public LinkedList<LooperThread> idleThreads = new LinkedList<>();
    /**
     * True while a cleanup run is pending, so that only one is scheduled at a time.
     */
    public boolean cleanupScheduled;
    public Runnable cleanupTask = new Runnable() {
        @Override
        public void run() {
            if (!activeThreads.isEmpty()) {
                long now = SystemClock.elapsedRealtime();
                int count = activeThreads.size();
                for (int i = 0; i < count; i++) {
                    LooperThread t = activeThreads.get(i);
                    // lastUsedTime comes from LooperThread.post, so a thread used only through
                    // sendDelayed can be quit even if it was recently busy.
                    if (t.lastUsedTime < now - 30000) {
                        t.quit2();

                        activeThreads.remove(i);
                        ThreadPool.this.count--;
                        // Stepping the index and the bound back after a removal keeps the loop
                        // from skipping the element that shifted into slot i.
                        i--;
                        count--;
                    }
                }
            }

            // Stops rescheduling once both lists are empty, and records that no cleanup is
            // pending.
            if (activeThreads.isEmpty() && idleThreads.isEmpty()) {
                cleanupScheduled = false;
            } else {
                Application.postDelayed(this, 30000L);
                cleanupScheduled = true;
            }
        }
    };

}
