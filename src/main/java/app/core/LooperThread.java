/*
 * Thread that runs its own Looper and exposes a Handler for it. The constructor names and starts
 * the thread. run prepares the looper, creates the handler and releases the ready latch. post and
 * sendDelayed wait on that latch so they never use the handler before it exists. Messages reach
 * onMessage, which subclasses override.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.tellaria.Application;

import java.util.concurrent.CountDownLatch;

public class LooperThread extends Thread {
    /** Told about the messages a looper thread handles (onMessage). */
    public interface LooperListener {
        void onMessage(android.os.Message msg);
    }

    /**
     * Written on this thread inside run and read by callers on other threads, hence volatile. It
     * is null until the latch is released.
     */
    public volatile Handler h = null;
    /**
     * Counted down once, after h is assigned, and awaited by post and sendDelayed.
     */
    public CountDownLatch ready = new CountDownLatch(1);
    /**
     * Elapsed-realtime milliseconds of the last post call, not updated by sendDelayed.
     * ThreadPool's cleanup uses it to find threads idle for more than 30 seconds.
     */
    public long lastUsedTime;

    /**
     * Called on this thread for every message the handler receives. It does nothing here.
     */
    public void onMessage(Message msg) {

    }

    public void post(Runnable r) {
        try {
            ready.await();
        } catch (Throwable e) {
            Application.logError(e);
        }

        h.post(r);
        lastUsedTime = SystemClock.elapsedRealtime();
    }

    /**
     * Stops the looper so that run returns and the thread ends. Any exception, such as a handler
     * that was never created, is swallowed.
     */
    public void quit2() {
        try {
            h.getLooper().quit();
        } catch (Throwable ignored) {

        }
    }

    /**
     * A delay of zero or less sends the message immediately. Otherwise it is delivered after the
     * given number of milliseconds.
     */
    public void sendDelayed(Message msg, int after) {
        try {
            ready.await();

            if (after <= 0) {
                h.sendMessage(msg);
            } else {
                h.sendMessageDelayed(msg, after);
            }
        } catch (Throwable e) {
            Application.logError(e);
        }
    }

    public LooperThread(String name) {
        setName(name);
        start();
    }

    @Override
    public void run() {
        try {
            Looper.prepare();
            // The no-argument Handler binds to the current thread's looper, so it must be created
            // after Looper.prepare and on this thread.
            h = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    onMessage(msg);
                }
            };
            ready.countDown();
            // Blocks here processing messages until quit2 quits the looper.
            Looper.loop();
        } catch (Throwable e) {
            Application.logError(e);
        }
    }

}
