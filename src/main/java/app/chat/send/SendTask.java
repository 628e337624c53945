/*
 * Base for send tasks: subclasses implement execute and read their inputs from params through
 * getters that accept Integer or Long. OutgoingMessage fills a field map and builds a ChatMessage
 * for its message type, serialising it into that map. It then picks the matching task, queues a
 * SendMessageRunnable on a queuePool thread and saves the message as pending.
 */
package app.chat.send;

import com.tellaria.Application;

import app.chat.MessageDatabase;
import app.chat.message.ChatMessage;
import app.chat.message.ImageMessage;
import app.chat.message.PhotoMessage;
import app.chat.message.TextMessage;
import app.chat.message.VideoMessage;
import app.core.AppUtils;
import app.core.LooperThread;
import app.core.ThreadPool;
import app.core.ThreadPoolTask;
import app.util.Helpers;
import app.worker.SessionManager;

public abstract class SendTask {
    public static final ThreadPool queuePool = new ThreadPool(3);

    /**
     * Replaced wholesale by SendMessageRunnable.run before execute is called.
     */
    public b.c.a_2<String, Object> params = new b.c.a_2<>();

    public abstract long execute() throws Throwable;

    public final String getHash() {
        return AppUtils.toStringSafe(params.get("hash"));
    }

    /**
     * Integer is returned as is and Long is narrowed through AppUtils.toInt; null or any other
     * type, including Byte, gives 0.
     */
    public final int getInt(String key) {
        Object value = params.get(key);
        if (value instanceof Integer) {
            return (int) value;
        }

        if (value instanceof Long) {
            return AppUtils.toInt(value);
        }

        return 0;
    }

    public final long getLid() {
        return getLong("lid");
    }

    /**
     * Long is returned as is and Integer is widened through getInt, e.g. an Integer 1500 under
     * duration gives 1500L; anything else gives 0.
     */
    public final long getLong(String key) {
        Object value = params.get(key);
        if (value instanceof Long) {
            return (long) value;
        }

        if (value instanceof Integer) {
            return getInt(key);
        }

        return 0;
    }

    public final long getPid() {
        return getLong("pid");
    }

    public static class OutgoingMessage {
        public final b.c.a_2<String, Object> fields = new b.c.a_2<>();
        public final long pid;
        public final long date;
        public final long aid;
        public final long lid;
        public final byte messageType;

        public int type2;
        public int extra;
        public String text;
        public String url;
        public long duration;
        public int replyId;

        public OutgoingMessage(long pid, String hash, byte messageType, byte chatState) {
            // Every value is kept both in a field and in the map, and the map becomes the
            // runnable's params, so these keys are what SendTask's getters later read.
            fields.put("chat_state", chatState);

            this.pid = pid;
            fields.put("pid", pid);

            this.date = b.e.b.b_2.s0();
            fields.put("date", date);

            // A new local id is taken from SessionManager for each outgoing message.
            this.lid = SessionManager.getInstance().nextLocalId();
            fields.put("lid", lid);

            this.aid = SessionManager.getInstance().userId;
            fields.put("aid", aid);

            fields.put("hash", hash);

            this.messageType = messageType;
            fields.put("type", messageType);
        }

        public void dispatch() {
            byte[] payload;
            SendTask task;
            ChatMessage message;
            // Message type selects the class: 1 TextMessage, 5 ImageMessage, 7 VideoMessage, 8
            // PhotoMessage.
            switch (messageType) {
                case 1:
                    message = new TextMessage(replyId, 0, pid, aid, date, lid, text);
                    break;
                case 5:
                    message = new ImageMessage(type2, extra, 0, pid, aid, date, lid, url, null, null);
                    break;
                case 7:
                    message = new VideoMessage(0, (byte) 7, 0, 0, 0, pid, aid, date, lid, duration, url, null, null, null);
                    break;
                case 8:
                    message = new PhotoMessage(0, (byte) 8, type2, extra, 0, pid, aid, date, lid, duration, url, null, null, null);
                    break;
                default:
                    message = null;
                    break;
            }

            message.sendState = 1;
            d.c1.a_2 builder = new d.c1.a_2(0);
            // The message is written into the builder, and the bytes from builder.p() go under
            // msg, which SendMessageRunnable decodes back into a ChatMessage.
            builder.l(message.write(builder));
            payload = builder.p();
            fields.put("msg", payload);

            // The task is chosen from the built message's kind: 1 text, 5 image, 7 file upload, 8
            // video upload.
            switch (message.kind) {
                case 1:
                    task = new TextSendTask();
                    break;
                case 5:
                    task = new ImageSendTask();
                    break;
                case 7:
                    task = new FileSendTask();
                    break;
                case 8:
                    task = new VideoSendTask();
                    break;

                default:
                    task = null;
                    break;
            }

            if (task == null) {
                // Without a task the message is neither queued nor saved.
                return;
            }

            long messageId = message.messageId;
            b.c.a_2<String, Object> params = fields;
            ThreadPool pool = queuePool;
            SendMessageRunnable runnable = new SendMessageRunnable(task, params);

            // Reuse a busy queue when the pool is loaded enough, otherwise take an idle one or start a new one.
            LooperThread queue;
            // The front active queue is reused when half the rotation count is at most the number
            // of active queues, e.g. rotation 3 with 2 active gives 1 ≤ 2. It is also reused when
            // no idle queue exists and the pool is at maxSize. Otherwise an idle queue is taken,
            // or a new one is created when none is idle.
            if (!pool.activeThreads.isEmpty() && (pool.rotation / 2 <= pool.activeThreads.size() || pool.idleThreads.isEmpty() && pool.count >= pool.maxSize)) {
                queue = pool.activeThreads.remove(0);
            } else if (pool.idleThreads.isEmpty()) {
                queue = new LooperThread(Helpers.newBuilderWith("DispatchQueuePool").append(pool.seed).append("_").append(AppUtils.random.nextInt()).toString());
                // 10 is Thread.MAX_PRIORITY.
                queue.setPriority(10);
                pool.count++;
            } else {
                queue = pool.idleThreads.remove(0);
            }

            if (!pool.cleanupScheduled) {
                // The cleanup task is posted once per 30 s window; the flag stops further calls
                // from posting it again.
                Application.postDelayed(pool.cleanupTask, 30000L);
                pool.cleanupScheduled = true;
            }

            pool.rotation++;
            // The chosen queue goes to the end of the active list, so reuse from index 0 rotates
            // through the queues.
            pool.activeThreads.add(queue);
            Integer count = pool.threadUses.get(queue);
            Integer current = count == null ? Integer.valueOf(0) : count;
            pool.threadUses.put(queue, current.intValue() + 1);
            queue.post(new ThreadPoolTask(pool, runnable, queue));

            // The message is saved as pending, with sendState 1, after the send has been queued.
            MessageDatabase.getInstance().saveMessage(message);
        }
    }
}
