/*
 * Keeps, for each event id, a list of observers in one SparseArray that a lock on the array
 * guards, so any thread may register, unregister or post. post sends the call to deliver, either
 * at once or through a Handler on the main looper. deliver takes a snapshot of the list under the
 * lock, then calls each observer outside it. Before each call it checks again that the observer is
 * still registered. The single instance is created lazily by getInstance.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import android.util.SparseArray;

/**
 * The app's event bus. Observers register for an event id and receive every post of it on the
 * main thread: a post made on the main thread is delivered at once, a post from any other thread
 * is handed to the main thread first.
 */
public class EventBus {

    /** Receives the events an observer registered for. */
    public interface EventObserver {
        /**
         * When the event comes through post, args is never null: a null array is replaced by an
         * empty one first.
         */
        void onEvent(int id, Object... args);
    }

    /**
     * Observers are keyed by the int value alone, so two constants with the same value would reach
     * each other's observers; a new id needs a value no other constant here uses.
     */
    public static final int adminFeedLoaded = 1;
    public static final int adminPostRemoved = 2;
    public static final int adminUserAdded = 3;
    public static final int adminUserRemoved = 4;
    public static final int adminUsersLoaded = 5;
    public static final int APPS_LOADED = 6;
    public static final int AUDIO_CANCELLED = 7;
    public static final int AUDIO_DONE = 8;
    public static final int AUDIO_PROGRESS = 9;
    public static final int AUDIO_START = 10;
    public static final int AUTH_RESULT = 11;
    public static final int BLOCKS_LOADED = 12;
    public static final int CHAT_ITEM_UPDATED = 13;
    public static final int CHAT_UPDATED = 14;
    public static final int chatNameChanged = 15;
    public static final int CHATS_LOADED = 16;
    public static final int COMMENT_ADDED = 17;
    public static final int CRASH_ADDED = 18;
    public static final int CRASH_REMOVED = 19;
    public static final int CRASH_UPDATED = 20;
    public static final int CRASHES_CHANGED = 21;
    public static final int CRASHES_RELOADED = 22;
    public static final int dataChanged = 23;
    public static final int DOWNLOAD_PROGRESS = 24;
    public static final int EVENT_ACTIVITY_CHANGED = 25;
    public static final int EVENT_CHAT_LIST_CHANGED = 27;
    public static final int EVENT_CHAT_LIST_RESET = 28;
    public static final int EVENT_CHAT_REMOVED = 29;
    public static final int EVENT_CHAT_UPDATED = 31;
    public static final int EVENT_COMMENT_DELETED = 32;
    public static final int EVENT_DEFAULT = 33;
    public static final int EVENT_FEED_ITEM_ADDED = 34;
    public static final int EVENT_FEED_ITEM_REMOVED = 35;
    public static final int EVENT_FEED_LOADED = 36;
    public static final int EVENT_FEED_POST_UPDATED = 37;
    public static final int EVENT_MESSAGE_ADDED = 38;
    public static final int EVENT_MESSAGE_UPDATED = 39;
    public static final int EVENT_OWN_USER_CHANGED = 40;
    public static final int EVENT_PHOTO_UPDATED = 41;
    public static final int EVENT_POST_RESET = 42;
    public static final int EVENT_PROFILE_LOADED = 43;
    public static final int EVENT_READ_RECEIPT = 44;
    public static final int EVENT_SEARCH_COUNT_CHANGED = 45;
    public static final int EVENT_SECOND_CHANCE = 46;
    public static final int EVENT_SECOND_CHANCE_DONE = 47;
    public static final int EVENT_SOCIAL_LINKS_LOADED = 48;
    public static final int EVENT_THEME_REFRESHED = 49;
    public static final int EVENT_TYPING_STOP = 51;
    public static final int EVENT_USER_UPDATED = 52;
    public static final int EVENT_VIDEO_DONE = 53;
    public static final int EVENT_VIDEO_STATE = 54;
    public static final int EVENT_WALLPAPER_CHANGED = 55;
    public static final int EVENT_WHATSAPP_APPS = 56;
    public static final int FILE_PROGRESS = 57;
    public static final int FILE_STATE_CHANGED = 58;
    public static final int FILE_UPLOAD_RESULT = 59;
    public static final int filterLanguagesChanged = 60;
    public static final int filtersChanged = 61;
    public static final int HISTORY_LOADED = 62;
    public static final int ITEM_REMOVED = 63;
    public static final int ITEMS_LOADED = 64;
    public static final int likeRemoved = 65;
    public static final int linkChecked = 66;
    public static final int linkLoaded = 67;
    public static final int locationFiltersChanged = 68;
    public static final int LOGS_LOADED = 69;
    public static final int mainScreenReset = 70;
    public static final int MEDIA_LOADED = 71;
    public static final int MESSAGE_RECEIVED = 72;
    public static final int MESSAGES_READ = 73;
    public static final int MODER_UPDATED = 74;
    public static final int newMessage = 75;
    public static final int ONLINE_STATUS_CHANGED = 76;
    public static final int openChat = 77;
    public static final int photoPickerEvent = 78;
    public static final int PIN_POSTS_CHANGED = 79;
    public static final int PREMIUM_STATE = 80;
    public static final int PREMIUM_UPDATED = 81;
    public static final int PROFILE_LOADED = 82;
    public static final int PROFILE_REMOVED = 83;
    public static final int PROFILES_LOADED = 85;
    public static final int PROGRESS = 86;
    public static final int RANGE_LOADED = 87;
    public static final int requestRemoved = 90;
    public static final int RULES_LOADED = 91;
    public static final int SCREENSHOT_ADDED = 92;
    public static final int SEARCH_ENABLED_CHANGED = 93;
    public static final int SEARCH_REFRESH_SCHEDULED = 94;
    public static final int SEARCH_RESULTS_LOADED = 95;
    public static final int SESSION_UPDATED = 96;
    public static final int SHOW_FLAG = 97;
    public static final int STATE = 99;
    public static final int TEXT_UPDATED = 100;
    public static final int tokensChanged = 101;
    public static final int TRACK_PROGRESS = 102;
    public static final int UNREAD_CHANGED = 103;
    public static final int uploadProgress = 104;
    public static final int USER_POSTS_LOADED = 105;
    public static final int videoStateChanged = 107;
    public static final int userPhotosLoaded = 109;
    public static final int zodiacFiltersChanged = 108;

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built bus to other
     * threads.
     */
    private static volatile EventBus instance;

    /**
     * Every read or change of this array and its lists happens inside synchronized (observers); an
     * id whose list becomes empty is removed rather than kept.
     */
    private final SparseArray<List<EventObserver>> observers = new SparseArray<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getInstance() {
        // Reading the volatile field into a local once means the fast path, where the bus already
        // exists, costs one volatile read and no lock.
        EventBus bus = instance;
        if (bus == null) {
            synchronized (EventBus.class) {
                // Read again under the lock, because another thread may have created the bus
                // between the first check and entering the block.
                bus = instance;
                if (bus == null) {
                    bus = new EventBus();
                    instance = bus;
                }
            }
        }
        return bus;
    }

    /** Adds the observer for the event id; registering the same observer twice keeps one entry. */
    public void register(EventObserver observer, int id) {
        if (observer == null) {
            return;
        }
        synchronized (observers) {
            List<EventObserver> list = observers.get(id);
            if (list == null) {
                list = new ArrayList<>();
                observers.put(id, list);
            }
            // contains compares with equals, so two observers that are equal count as one
            // registration.
            if (!list.contains(observer)) {
                list.add(observer);
            }
        }
    }

    /** Removes the observer from the event id; unknown observers are ignored. */
    public void unregister(EventObserver observer, int id) {
        synchronized (observers) {
            List<EventObserver> list = observers.get(id);
            if (list != null) {
                list.remove(observer);
                // Dropping the empty list keeps the array from holding ids nobody listens to, and
                // deliver then returns at its null check.
                if (list.isEmpty()) {
                    observers.remove(id);
                }
            }
        }
    }

    /** Posts the event to every observer of the id, on the main thread. */
    public void post(final int id, final Object... args) {
        // post(id, (Object[]) null) gives observers an array of length 0, the same as post(id)
        // with no arguments.
        final Object[] payload = args == null ? new Object[0] : args;
        // On the main thread, every observer has run before post returns. From other threads,
        // delivery waits its turn in the main queue, so the caller cannot tell when it happens.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(id, payload);
        } else {
            // The payload array itself is captured, so the objects in it are shared with the
            // posting thread until delivery.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(id, payload);
                }
            });
        }
    }

    private void deliver(int id, Object[] args) {
        // A copy, so an observer may register or unregister while the event is delivered.
        EventObserver[] targets;
        synchronized (observers) {
            List<EventObserver> list = observers.get(id);
            if (list == null || list.isEmpty()) {
                return;
            }
            // The snapshot lets an observer register or unregister during its own onEvent without
            // changing the list this loop walks.
            targets = list.toArray(new EventObserver[0]);
        }
        for (EventObserver observer : targets) {
            boolean stillRegistered;
            // Suppose observers A and B are in the snapshot and A unregisters B in its onEvent.
            // This check finds B gone and skips it. An observer added during delivery is not in
            // the snapshot, so it gets only later events.
            synchronized (observers) {
                List<EventObserver> list = observers.get(id);
                stillRegistered = list != null && list.contains(observer);
            }
            if (stillRegistered) {
                // The call runs outside the lock, so other threads can register or post while an
                // observer works. An exception thrown here leaves the loop, and the remaining
                // observers do not get this event.
                observer.onEvent(id, args);
            }
        }
    }
}
