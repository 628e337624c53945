/*
 * enqueue, called on the main thread, filters out duplicates and recent failures, then adds an
 * entry and posts a job to one looper thread, so downloads run one after another. The worker runs
 * download and returns the result through Application.postDelayed with no delay, where finish
 * removes the entry and records or clears the failure time. The worker touches only its own entry
 * and the files.
 */
package app.chat.transfer;

import android.net.Uri;

import com.tellaria.Application;

import app.chat.message.ChatMessage;
import app.core.EventBus;
import app.core.LooperThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Downloads the media of chat messages into their cache files, one at a time on its own thread.
 * While a file comes in, FILE_PROGRESS (source uri, fraction) is posted; when it is stored or has
 * failed, its entry leaves `entries` and FILE_STATE_CHANGED (chatId, clientId) is posted. The list
 * is only touched on the main thread. A failed download is not retried for 30 seconds.
 */
public final class TransferQueue {
    /**
     * Milliseconds: a failure at time t blocks new attempts until t + 30000.
     */
    public static final long RETRY_DELAY = 30000L;

    /** Entries queued or running, in order. Main thread only. */
    public static final ArrayList<QueueEntry> entries = new ArrayList<>();

    /**
     * Volatile so the unlocked read in getInstance sees a fully built instance.
     */
    private static volatile TransferQueue instance;

    /** Failure times by chatId/clientId. Main thread only. */
    private final HashMap<String, Long> failures = new HashMap<>();

    private LooperThread thread;

    /**
     * Double-checked locking: the second read inside the lock keeps two threads from each creating
     * an instance.
     */
    public static TransferQueue getInstance() {
        TransferQueue result = instance;
        if (result == null) {
            synchronized (TransferQueue.class) {
                result = instance;
                if (result == null) {
                    instance = result = new TransferQueue();
                }
            }
        }
        return result;
    }

    /**
     * Key for failures, e.g. chat 7 and client 42 give "7/42".
     */
    private static String keyOf(ChatMessage message) {
        return message.chatId + "/" + message.clientId;
    }

    /**
     * Queues the download of the message's media unless it is cached, already queued, has no
     * address or failed less than RETRY_DELAY ago.
     */
    public void enqueue(ChatMessage message) {
        if (message == null || message.isCached()) {
            return;
        }
        // An entry with the same chatId and clientId means the download is already waiting or
        // running.
        for (int i = 0; i < entries.size(); i++) {
            ChatMessage queued = entries.get(i).message;
            if (queued.chatId == message.chatId && queued.clientId == message.clientId) {
                return;
            }
        }
        Uri source = message.getSourceUri();
        if (source == null) {
            return;
        }
        Long failedAt = failures.get(keyOf(message));
        // Example: a failure at 10000 ms blocks a call at 25000 (15000 < 30000); a call at 40000
        // queues again.
        if (failedAt != null && System.currentTimeMillis() - failedAt < RETRY_DELAY) {
            return;
        }

        final QueueEntry entry = new QueueEntry(message, source);
        entries.add(entry);
        // Posted before the download starts so views can show the queued state.
        EventBus.getInstance().post(EventBus.FILE_STATE_CHANGED, message.chatId, message.clientId);

        // Created on first use and reused; a single thread keeps downloads sequential.
        if (thread == null) {
            thread = new LooperThread("TransferQueue");
        }
        thread.post(new Runnable() {
            @Override
            public void run() {
                final boolean stored = download(entry);
                Application.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish(entry, stored);
                    }
                }, 0);
            }
        });
    }

    private void finish(QueueEntry entry, boolean stored) {
        // Removed by identity, since QueueEntry keeps Object's equals.
        entries.remove(entry);
        if (stored) {
            failures.remove(keyOf(entry.message));
        } else {
            // Stamps the failure time that starts the retry wait.
            failures.put(keyOf(entry.message), System.currentTimeMillis());
        }
        EventBus.getInstance().post(EventBus.FILE_STATE_CHANGED, entry.message.chatId, entry.message.clientId);
    }

    /** Runs on the queue's thread. Writes to a side file first, so a partial file never counts. */
    private boolean download(QueueEntry entry) {
        File target;
        try {
            // If the cache file can't be found, fail before creating any file.
            target = entry.message.getCacheFile();
        } catch (Throwable error) {
            Application.logError(error);
            return false;
        }
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            long total;
            String scheme = entry.source.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                connection = (HttpURLConnection) new URL(entry.source.toString()).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                // Sends the request; a non-2xx code goes to the catch, which deletes the part
                // file.
                int code = connection.getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new IOException("HTTP " + code + " for " + entry.source);
                }
                // -1 when the server sends no length; then only the final 1 is posted.
                total = connection.getContentLengthLong();
                in = connection.getInputStream();
            } else {
                in = Application.context.getContentResolver().openInputStream(entry.source);
                if (in == null) {
                    throw new IOException("cannot open " + entry.source);
                }
                total = -1;
            }

            long received = 0;
            long lastPost = 0;
            try (OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[16384];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    received += n;
                    long now = System.currentTimeMillis();
                    // At most one event per 100 ms; lastPost starts at 0, so the first chunk
                    // posts. E.g. 50000 of 200000 bytes posts 0.25.
                    if (total > 0 && now - lastPost >= 100) {
                        lastPost = now;
                        entry.progress = Math.min(1f, received / (float) total);
                        EventBus.getInstance().post(EventBus.FILE_PROGRESS, entry.source, entry.progress);
                    }
                }
            }
            // A stream that yields no bytes counts as failure.
            if (received <= 0) {
                throw new IOException("empty file " + entry.source);
            }
            // renameTo reports failure by returning false, not by throwing.
            if (!part.renameTo(target)) {
                throw new IOException("cannot store " + target);
            }
            entry.progress = 1f;
            EventBus.getInstance().post(EventBus.FILE_PROGRESS, entry.source, 1f);
            return true;
        } catch (Throwable error) {
            Application.logError(error);
            // Drops partial data so a later attempt starts fresh.
            part.delete();
            return false;
        } finally {
            // The input stream is outside the try-with-resources, so it is closed here; a close
            // error changes nothing once the result is set.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
