/*
 * Stores chat messages in an SQLite table, one row per message holding its serialized form as a
 * blob, and loads a peer's messages back in descending message_id pages of up to 30. saveMessage
 * handles single messages. For a peer's message it may first update that sender's chat
 * notification; it then writes the row and, for kind 3, refreshes the chat list. insertMessages
 * replaces rows in bulk inside one transaction, first deleting any row with the same message or
 * local id. The class is a lazily created singleton and also holds a view pool shared by chat
 * views, a LooperThread named log and the static chat wallpaper drawable.
 */
package app.chat;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tellaria.Application;

import app.chat.data.Session;
import app.chat.items.ChatListItem;
import app.chat.ChatManager;
import app.chat.message.ChatMessage;
import app.core.AppDatabase;
import app.core.AppState;
import app.core.AppUtils;
import app.core.LooperThread;
import app.notification.ChatNotificationBuilder;
import app.notification.MessagePreview;
import app.notification.NotificationChannels;
import app.notification.RevokeUriTask;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class MessageDatabase extends AppDatabase {

    // static singleton
    public volatile static MessageDatabase instance = null;
    /**
     * Guards placeholderDrawable and failedWallpaperStamp inside ensureLoaded.
     */
    public final static Object lock = new Object();

    public final static RecyclerView.RecycledViewPool sharedViewPool = new RecyclerView.RecycledViewPool();

    /**
     * Thread queue that MessageGapFiller.scheduleGapFill posts its gap loads onto.
     */
    public final LooperThread log = new LooperThread("Message");

    public static Drawable placeholderDrawable;

    /** The wallpaper file's modification time the last failed decode saw, so it is not retried. */
    public static long failedWallpaperStamp;

    /**
     * Loads the chat wallpaper (the stored file, see getWallpaperFile) into placeholderDrawable
     * when it is not loaded yet. Without a file it stays null and the wallpaper is the plain theme
     * colour. Whoever replaces or removes the file sets placeholderDrawable to null, so the next
     * call loads the new one.
     */
    public static void ensureLoaded() {
        synchronized (lock) {
            if (placeholderDrawable != null) {
                return;
            }
            File file = getInstance().getWallpaperFile();
            // A missing file reads as stamp 0 and loads nothing. A file whose modification time
            // equals the last failed decode is skipped, so a bad file is decoded once per change,
            // and replacing it gives a new stamp and a new attempt.
            long stamp = file.exists() ? file.lastModified() : 0L;
            if (stamp == 0L || stamp == failedWallpaperStamp) {
                return;
            }
            android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap == null) {
                failedWallpaperStamp = stamp;
                return;
            }
            placeholderDrawable = new android.graphics.drawable.BitmapDrawable(Application.context.getResources(), bitmap);
        }
    }

    public static MessageDatabase getInstance() {
        // Double-checked creation: the volatile field is read outside the lock and again inside
        // it, so concurrent first callers share one instance.
        MessageDatabase result = instance;

        if (result == null) {
            synchronized (MessageDatabase.class) {
                result = instance;

                if (result == null) {
                    instance = result = new MessageDatabase();
                }
            }
        }

        return result;
    }

    public MessageDatabase() {
        super("messages", 10);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // local_id is UNIQUE, so no two rows share a local id, while message_id has no such
        // constraint; insertMessages therefore deletes matching rows before inserting.
        db.execSQL("CREATE TABLE messages (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "data BLOB, " +
                "message_id INTEGER, " +
                "date INTEGER, " +
                "peer_id INTEGER, " +
                "local_id INTEGER UNIQUE" +
                ");");
    }

    public void postMessageEvent(ChatMessage message) {
        // The message is handed to a MessageEventRunnable posted with zero delay rather than
        // handled on the caller's stack.
        Application.postDelayed(new MessageEventRunnable(this, message), 0);
    }

    public final File getWallpaperFile() {
        return new File(Application.getStorageDir(), "wallpaper.webp");
    }

    /**
     * Deletes all the messages of a peer.
     *
     * @param peerId the peer id
     */
    public void deleteByPeer(long peerId) {
        try {
            getDatabase().delete("messages", "peer_id = " + peerId, null);
        } catch (Throwable t) {
            Application.logError(t);
        }
    }

    public List<ChatMessage> loadMessages(long chatId, long oldestId) {
        ArrayList<ChatMessage> messages = new ArrayList<>();

        // With a positive oldestId only messages below it are read; otherwise paging starts from
        // the highest message_id. Any failure is logged, and whatever was collected by then is
        // returned.
        try {
            ArrayList<String> args = new ArrayList<>();
            args.add("peer_id = " + chatId);

            if (oldestId > 0) {
                args.add("message_id < " + oldestId);
            }

            String query = "SELECT data FROM messages WHERE " + TextUtils.join(" AND ", args) + " ORDER BY message_id DESC LIMIT 30";
            Cursor cursor = getDatabase().rawQuery(query, null);

            long lastId = 0;

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                int index = cursor.getColumnIndex("data");

                do {
                    Session payload = Session.parseRoot(ByteBuffer.wrap(cursor.getBlob(index)));

                    // a hole in the sequence drops the cached messages of the peer
                    if (lastId > 0 && Math.abs(payload.createdAt() - lastId) != 1) {
                        getDatabase().delete("messages", "peer_id = " + AppUtils.toStringSafe(chatId), null);

                        messages.clear();
                        break;
                    } else {
                        lastId = payload.createdAt();

                        messages.add(ChatMessage.fromPayload(payload));
                    }
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable t) {
            Application.logError(t);
        }

        return messages;
    }

    public void insertMessage(ChatMessage message) {
        // The date column holds clientId, not a time read here.
        ContentValues values = new ContentValues();
        values.put("message_id", message.messageId);
        values.put("date", message.clientId);

        d.c1.a_2 writer = new d.c1.a_2(0);

        int mb = message.write(writer);
        writer.finish(mb);

        values.put("data", writer.sizedByteArray());
        values.put("peer_id", message.chatId);

        // local_id is filled only for own messages with a positive remoteId. Other rows leave it
        // null and so never collide on the UNIQUE constraint.
        if (message.isOwnMessage() && message.remoteId > 0) {
            values.put("local_id", message.remoteId);
        }

        insert("messages", values);
    }

    public void insertMessages(List<ChatMessage> messages) {
        // Each message first removes any row with its message_id or local id and is then written,
        // so a re-delivered message replaces its old row instead of duplicating it. The success
        // mark is set only after every message is written, the finally ends the transaction on
        // every path, and any error is logged rather than thrown.
        try {
            getDatabase().beginTransactionNonExclusive();

            try {
            for (int i = 0; i < messages.size(); i++) {
                ChatMessage message = messages.get(i);

                deleteByIds(message.messageId, message.remoteId);

                insertMessage(message);
            }

            getDatabase().setTransactionSuccessful();
            } finally {
                endTransaction();
            }
        } catch (Throwable t) {
            Application.logError(t);
        }
    }

    public void saveMessage(ChatMessage message) {
        if (message == null) return;

        // A null message was already ignored above. The notification part runs only for messages
        // that are not the user's own, and only while notifications are not suppressed.
        if (!message.isOwnMessage()) {
            NotificationChannels.getInstance();

            MessagePreview messagePreview = new MessagePreview(message);

            if (!AppState.instance.notificationsSuppressed) {
                ChatNotificationBuilder builder = ChatNotificationBuilder.forChat(message.senderId);

                // Only previews whose messageId is greater than lastId update the notification.
                // Preview types 2 and 4 never do.
                boolean update = builder.lastId < messagePreview.messageId;

                // Example: with lastId 40, a type 1 preview with messageId 41 updates, while
                // messageId 41 of type 2, or messageId 40 of any type, does not.
                if (update) {
                    switch (messagePreview.type) {
                        case 2:
                        case 4: {
                            update = false;
                        } break;
                    }
                }

                if (update) {
                    // Recording the id first makes an older or repeated preview arriving later
                    // leave the notification alone. The preview date is multiplied by 1000,
                    // treating it as seconds.
                    builder.lastId = messagePreview.messageId;
                    builder.builder.t.when = messagePreview.date * 1000L;
                    builder.builder.d(messagePreview.createPreviewText(builder.peer.getColor()));

                    Uri iconUri = null;

                    // A content URI is built only when the subtitle is non-empty, and the subtitle
                    // travels as its url query parameter.
                    if (!TextUtils.isEmpty(messagePreview.subtitle)) {
                        iconUri = new Uri.Builder()
                                .scheme("content")
                                .authority("com.tellaria.notification_provider")
                                .appendQueryParameter("url", messagePreview.subtitle)
                                .build();
                    }

                    b.e.b.i.a_2 messagingStyle = new b.e.b.i.a_2(
                            messagePreview.createPreviewText(builder.peer.getColor()),
                            messagePreview.date * 1000L, builder.person);

                    // Types 5 and 8 are tagged image/webp and type 7 audio/aac. When a URI exists,
                    // the system UI package is granted read access to it and a RevokeUriTask for
                    // it is posted 20000 ms later. Other types carry no URI.
                    switch (messagePreview.type) {
                        case 5:
                        case 8: {
                            messagingStyle.e = "image/webp";
                            messagingStyle.f = iconUri;

                            if (iconUri != null) {
                                Application.context.grantUriPermission("com.android.systemui", iconUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Application.postDelayed(new RevokeUriTask(iconUri), 20000);
                            }
                        } break;

                        case 7: {
                            messagingStyle.e = "audio/aac";
                            messagingStyle.f = iconUri;

                            if (iconUri != null) {
                                Application.context.grantUriPermission("com.android.systemui", iconUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Application.postDelayed(new RevokeUriTask(iconUri), 20000);
                            }
                        } break;
                    }

                    builder.style.c(messagingStyle);
                }

                if (update) {
                    NotificationChannels.manager.b(builder.getChatTag(), 0, builder.builder.a());
                }
            }
        }

        // Every non-null message, own or not, reaches this point: a MessageSavedRunnable is posted
        // and the row is written.
        Application.postDelayed(new MessageSavedRunnable(message), 0);

        insertMessage(message);

        // Kind 3 refreshes the chat's list entry when the chat is already known and reloads the
        // whole list otherwise.
        if (message.kind == 3) {
            ChatManager manager = ChatManager.getInstance();

            ChatListItem chat = manager.findChat(message.chatId);

            if (chat != null) {
                manager.refreshChat(chat);
            } else {
                manager.reload("newChat#1");
            }
        }
    }

    public final void deleteByIds(long messageId, long localId) throws Throwable {
        // Only a positive messageId and a non-zero localId are matched, so 0 skips either delete.
        // Errors propagate; in insertMessages they stop the batch before it is marked successful.
        if (messageId > 0) {
            getDatabase().delete("messages", "message_id = ?", new String[]{String.valueOf(messageId)});
        }

        if (localId != 0) {
            getDatabase().delete("messages", "local_id = ?", new String[]{String.valueOf(localId)});
        }
    }
}
