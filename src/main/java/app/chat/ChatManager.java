package app.chat;

import android.util.Log;

import com.tellaria.Application;

import app.api.ChatRequest;
import app.api.ChatsRequest;
import app.api.DeleteChatsRequest;
import app.api.LeaveGroupRequest;
import app.chat.data.Record;
import app.chat.items.ChatListItem;
import app.chat.manager.CallbackDefaults;
import app.chat.send.SendTask;
import app.core.EventBus;
import app.core.LooperThread;
import app.requests.RequestManager;
import app.tasks.ReadStateTask;
import app.worker.SessionManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The user's chats: loads the chat list and the chat requests from the server, keeps every chat
 * it has seen in cache.items by id, and runs chat changes (delete, mark read, leave, privacy)
 * through the server on its own queue. Lists reach the screens as CHATS_LOADED
 * (list, offset, append, requests), single chats as CHAT_UPDATED / EVENT_CHAT_UPDATED (item) and
 * removals as EVENT_CHAT_REMOVED (id); callbacks are answered on the UI thread.
 */
public class ChatManager {

    /**
     * Answer of a single chat lookup. onResult gets the chat, or null when there is none; it is
     * called on the UI thread, and only while isActive() holds.
     */
    public interface ReportCallback {
        default boolean isActive() {
            return CallbackDefaults.isDefault(this);
        }

        void onResult(ChatListItem item);
    }

    /**
     * Every chat seen so far, by chat id.
     */
    public static class Cache {
        public final Map<Long, ChatListItem> items = new ConcurrentHashMap<>();
    }

    public static volatile ChatManager instance;

    /**
     * The queue chat work runs on, off the main thread, one task after another.
     */
    public final LooperThread queue = new LooperThread("ChatManager");
    public final Cache cache = new Cache();
    /**
     * The peer whose chat screen is shown (0 when none).
     */
    public volatile long activePeerId;

    /**
     * The last loaded chat list and request list, in server order.
     */
    public volatile List<ChatListItem> chats = new ArrayList<>();
    public volatile List<ChatListItem> requests = new ArrayList<>();

    public static ChatManager getInstance() {
        ChatManager result = instance;
        if (result == null) {
            synchronized (ChatManager.class) {
                result = instance;
                if (result == null) {
                    instance = result = new ChatManager();
                }
            }
        }
        return result;
    }

    /**
     * Creates the manager (and starts its queue) ahead of the first use.
     */
    public static void init() {
        getInstance();
    }

    public ChatListItem findChat(long id) {
        return cache.items.get(id);
    }

    /**
     * True when the chat with this user is known and closed, so no message can be written there.
     */
    public boolean isBlocked(long userId) {
        ChatListItem chat = findChat(userId);
        return chat != null && chat.isBroadcast();
    }

    /**
     * Loads a page of the chat list (requests true: of the chat requests) on the queue and posts
     * CHATS_LOADED. A failed load posts the list loaded before.
     */
    public void load(final boolean append, final int offset, final long fromId, final long fromDate, final boolean requests) {
        queue.post(new Runnable() {
            @Override
            public void run() {
                loadNow(append, offset, fromId, fromDate, requests);
            }
        });
    }

    public void loadNow(boolean append, int offset, long fromId, long fromDate, boolean requests) {
        List<Record> records = new ChatsRequest(requests, offset, fromId, fromDate).execute();
        List<ChatListItem> previous = requests ? this.requests : this.chats;
        List<ChatListItem> list;
        if (records == null) {
            list = previous;
        } else {
            list = append ? new ArrayList<>(previous) : new ArrayList<ChatListItem>();
            for (Record record : records) {
                ChatListItem item = put(record);
                list.remove(item);
                list.add(item);
            }
            if (requests) {
                this.requests = list;
                if (!append && offset == 0) {
                    SessionManager.getInstance().setRequestCount(list.size());
                }
            } else {
                this.chats = list;
            }
        }
        EventBus.getInstance().post(EventBus.CHATS_LOADED, new ArrayList<>(list), offset, append, requests);
    }

    /**
     * Reloads the first page of the chat list; reason names the caller in the log.
     */
    public void reload(String reason) {
        Log.d("ChatManager", "reload: " + reason);
        load(false, 0, 0L, 0L, false);
    }

    /**
     * Asks the server for the chat again and posts the new state.
     */
    public void refreshChat(ChatListItem chat) {
        final long id = chat.getId();
        queue.post(new Runnable() {
            @Override
            public void run() {
                update(id);
            }
        });
    }

    /**
     * Reloads a chat that was just left: the new state is posted, or its removal when the server
     * no longer has it. A channel (request) chat also reloads the request list.
     */
    public void reloadPeer(final long peerId, final boolean isChannel) {
        queue.post(new Runnable() {
            @Override
            public void run() {
                if (update(peerId) == null) {
                    removeLocal(peerId);
                }
                if (isChannel) {
                    loadNow(false, 0, 0L, 0L, true);
                }
            }
        });
    }

    /**
     * Loads the chat from the server (this thread must not be the main one), stores it and posts
     * it; null when the server has no such chat or the call failed.
     */
    public ChatListItem update(long id) {
        Record record = new ChatRequest(id).execute();
        if (record == null) {
            return null;
        }
        ChatListItem item = put(record);
        replaceInLists(item);
        EventBus.getInstance().post(EventBus.CHAT_UPDATED, item);
        EventBus.getInstance().post(EventBus.EVENT_CHAT_UPDATED, item);
        return item;
    }

    /**
     * Runs update(id) after every request queued so far on RequestManager, so the chat is read
     * back once the change sent there has reached the server.
     */
    public void updateAfterRequests(final long id) {
        RequestManager.getInstance().queue.post(new Runnable() {
            @Override
            public void run() {
                update(id);
            }
        });
    }

    public ChatListItem put(Record record) {
        ChatListItem item = new ChatListItem(record);
        cache.items.put(item.getId(), item);
        return item;
    }

    public void replaceInLists(ChatListItem item) {
        List<ChatListItem> list = new ArrayList<>(chats);
        int index = list.indexOf(item);
        if (index >= 0) {
            list.set(index, item);
            chats = list;
        }
        list = new ArrayList<>(requests);
        index = list.indexOf(item);
        if (index >= 0) {
            list.set(index, item);
            requests = list;
        }
    }

    /**
     * Forgets the chat here (cache, lists, stored messages) and posts EVENT_CHAT_REMOVED.
     */
    public void removeLocal(final long id) {
        cache.items.remove(id);
        List<ChatListItem> list = new ArrayList<>(chats);
        if (list.removeIf(item -> item.getId() == id)) {
            chats = list;
        }
        list = new ArrayList<>(requests);
        if (list.removeIf(item -> item.getId() == id)) {
            requests = list;
        }
        MessageDatabase.getInstance().deleteByPeer(id);
        EventBus.getInstance().post(EventBus.EVENT_CHAT_REMOVED, id);
    }

    /**
     * Answers with the chat from the server (the cached one when the call fails).
     */
    public void fetch(final long id, final ReportCallback callback) {
        queue.post(new Runnable() {
            @Override
            public void run() {
                ChatListItem item = update(id);
                if (item == null) {
                    item = findChat(id);
                }
                deliver(callback, item);
            }
        });
    }

    /**
     * Answers with the cached chat at once, or loads it from the server when it is not cached.
     */
    public void loadChat(long peerId, ReportCallback callback) {
        ChatListItem item = findChat(peerId);
        if (item != null) {
            deliver(callback, item);
        } else {
            fetch(peerId, callback);
        }
    }

    public void deliver(final ReportCallback callback, final ChatListItem item) {
        Application.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback.isActive()) {
                    callback.onResult(item);
                }
            }
        }, 0L);
    }

    /**
     * Deletes the chats on the server (both: for the peers too) and then here.
     */
    public void deleteChats(final boolean both, Collection<Long> ids) {
        final List<Long> list = new ArrayList<>(ids);
        if (list.isEmpty()) {
            return;
        }
        queue.post(new Runnable() {
            @Override
            public void run() {
                if (new DeleteChatsRequest(both, list).execute()) {
                    for (Long id : list) {
                        removeLocal(id);
                    }
                }
            }
        });
    }

    /**
     * Marks the chats read (or unread) on the server, then posts their new state.
     */
    public void markChats(final boolean read, Collection<Long> ids) {
        final List<Long> list = new ArrayList<>(ids);
        queue.post(new Runnable() {
            @Override
            public void run() {
                for (Long id : list) {
                    new ReadStateTask(id, read, SessionManager.getInstance().nextLocalId()).execute();
                    update(id);
                }
            }
        });
    }

    /**
     * Sends a text message to peerId under the chat key hash, the way the chat screen sends one
     * (chatState as the message's chat state); the send queue stores it and posts it.
     */
    public void sendMessage(String text, long peerId, String hash, int chatState, long taggedUserId, int writingDuration, boolean parseText) {
        SendTask.OutgoingMessage message = new SendTask.OutgoingMessage(peerId, hash, (byte) 1, (byte) chatState);
        message.text = text;
        message.fields.put("text", text);
        message.fields.put("writing_duration", writingDuration);
        message.fields.put("parse_text", parseText);
        if (taggedUserId != 0L) {
            message.fields.put("tagged_id", taggedUserId);
        }
        // The first message of a new chat spends a post_create_chat credit: once sent, the session
        // is refreshed (SendMessageRunnable) to bring the credits left.
        message.fields.put("new_chat", true);
        message.dispatch();
    }

    /**
     * Leaves the group chat on the server, then forgets it here.
     */
    public void leaveGroup(final long groupId) {
        queue.post(new Runnable() {
            @Override
            public void run() {
                if (new LeaveGroupRequest(groupId).execute()) {
                    removeLocal(groupId);
                }
            }
        });
    }
}
