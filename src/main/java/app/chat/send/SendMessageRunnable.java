/*
 * Runs one queued send on a pool thread. It moves its parameter map into the task, decodes the msg
 * bytes into a ChatMessage and saves it as pending. It then calls execute until it returns a
 * positive id or five attempts have failed, and saves the message again with its final state.
 */
package app.chat.send;

import android.os.SystemClock;

import com.tellaria.Application;

import app.chat.MessageDatabase;
import app.chat.data.Session;
import app.chat.message.ChatMessage;
import app.tasks.BackgroundSync;

import java.nio.ByteBuffer;

public final class SendMessageRunnable implements Runnable {
    public final SendTask task;
    public final b.c.a_2<String, Object> data;

    public SendMessageRunnable(SendTask task, b.c.a_2<String, Object> data) {
        this.task = task;
        this.data = data;
    }

    @Override
    public final void run() {
        task.params = data;
        byte[] payload = (byte[]) task.params.get("msg");
        if (payload == null || payload.length == 0) {
            // Nothing is saved when the payload is missing or empty.
            throw new RuntimeException("message is empty");
        }

        ChatMessage message = ChatMessage.fromPayload(Session.parseRoot(ByteBuffer.wrap(payload)));
        // A sendState of 1 marks the message pending while the network attempts run.
        message.sendState = 1;
        MessageDatabase.getInstance().saveMessage(message);
        // Up to 5 attempts; after that the last stored id decides the final state (0 or 2).
        int attempt = 0;
        while (true) {
            try {
                // Once attempt reaches 5 the condition short-circuits without calling execute, so
                // the messageId left from the last successful call, or from the payload, decides
                // success.
                if (attempt < 5 && 0 >= (message.messageId = task.execute())) {
                    throw new Throwable("failed send message");
                }
            } catch (Throwable err) {
                // The back-off grows with each failure: 0, 100, 200, 300 and 400 ms for the five
                // attempts.
                SystemClock.sleep(attempt * 100);
                Application.logError(err);
                attempt += 1;
                continue;
            }

            if (0 >= message.messageId) {
                message.sendState = 2;
            } else {
                message.sendState = 0;
                // Only a successful send to a new chat starts the background sync.
                if (data.get("new_chat") != null) {
                    BackgroundSync.start();
                }
            }

            MessageDatabase.getInstance().saveMessage(message);
            return;
        }
    }
}
