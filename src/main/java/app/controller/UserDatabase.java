/*
 * Keeps user Profiles in three layers: a ConcurrentHashMap cache, a SQLite table "users" holding
 * each profile as a BLOB with a save date, and FetchUsersTask for whatever neither holds.
 * fetchUsers checks the cache, then the table, then the fetch, and saves what it fetched.
 * cacheUsers then fills the cache and posts update events. syncQueue, a LooperThread, runs the
 * queued save and load tasks. The lookup, preload and delete paths turn away ids of 2000000000 or
 * more.
 */
package app.controller;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.core.AppDatabase;
import app.core.AppUtils;
import app.core.EventBus;
import app.core.LooperThread;
import app.chat.items.Marker;
import app.chat.items.Profile;
import app.chat.data.Metric;
import app.task.FetchUsersTask;
import app.worker.SessionManager;
import com.tellaria.Application;
import com.tellaria.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class UserDatabase extends AppDatabase {
    public static volatile UserDatabase instance;

    public final LooperThread syncQueue;
    public final ConcurrentHashMap<Long, Profile> userCache;

    public UserDatabase() {
        super("users", 2);
        syncQueue = new LooperThread("User");
        userCache = new ConcurrentHashMap<>();
    }

    /**
     * Get the singleton instance of this class
     *
     * @return The singleton instance of this class
     */
    public static UserDatabase getInstance() {
        if (instance == null) {
            synchronized (UserDatabase.class) {
                if (instance == null) {
                    instance = new UserDatabase();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE users (id INTEGER PRIMARY KEY AUTOINCREMENT, data BLOB, date INTEGER);");
    }

    public void updateUser(Profile user) {
        // The cache is updated before the events go out, so listeners that read it see the new
        // profile. The database write is queued on syncQueue and happens later.
        userCache.put(user.getId(), user);

        EventBus.getInstance().post(EventBus.EVENT_USER_UPDATED, user.getId());
        if (user.getId() == SessionManager.getInstance().userId) {
            EventBus.getInstance().post(EventBus.EVENT_OWN_USER_CHANGED);
        }

        syncQueue.post(new SaveUserTask(this, user));
    }

    public Profile getUserOrPlaceholder(long userId) {
        /* Out of the user ID range */
        if (userId >= 2000000000) {
            // An out-of-range id gets an empty Profile, not a loading placeholder, and nothing is
            // queued.
            return new Profile();
        }

        /* Try to get the user from the cache */
        Profile user = userCache.get(userId);
        /* Not cached yet, so return a placeholder and load the user in the background */
        if (user == null) {
        /* Create a placeholder object */
            user = new Profile();
            // The placeholder is not put in the cache, so each call for an uncached id posts
            // another LoadUserTask.
            user.name = Application.context.getString(R.string.loading);
            user.color = ThemeManager.getInstance().surface;
            user.code = "6;1;";

            syncQueue.post(new LoadUserTask(this, userId));
        }
        return user;
    }

    /**
     * This blocks the caller. A cache miss runs preloadUsers, and with it the table read and any
     * FetchUsersTask, on the calling thread. It still returns null when that fails. Ids at or
     * below zero are never loaded, so they come only from the cache.
     */
    public Profile getCachedUser(long userId) {
        /* Out of the user ID range */
        if (userId >= 2000000000) {
            return null;
        }

        /* Try to get the user from the cache */
        Profile user = userCache.get(userId);
        /* Not cached yet */
        if (user == null) {
            /* Load the user */
            preloadUsers(userId);
            /* Try to get the user again */
            user = userCache.get(userId);
        }
        return user;
    }

    public void preloadUsers(long... userIdsToLoad) {
        ArrayList<Long> userIds = new ArrayList<>();
        for (int i = 0; i < userIdsToLoad.length; i++) {
            long userId = userIdsToLoad[i];
            // Only ids from 1 to 1999999999 that are not yet cached are passed on.
            if (0 < userId && userId < 2000000000) {
                /* Check if this user is cached */
                if (!userCache.containsKey(userId)) {
                    userIds.add(userId);
                }
            }
        }

        fetchUsers(userIds);
    }

    /**
     * Works in place on the caller's list: it is deduplicated, filtered, then shrunk to the ids
     * still missing. For example, [5, 5, 7] with 5 fresh in the table becomes [5, 7]. The table
     * read finds 1 of 2, so 5 is removed, 7 is fetched and saved, and both profiles are cached.
     */
    public void fetchUsers(List<Long> users) {
        if (users.size() == 0) {
            return;
        }

        /* Remove duplicates */
        HashSet<Long> set = new HashSet<>(users);
        users.clear();
        users.addAll(set);

        /* Remove users that we loaded already */
        filterMissingIds(users);

        try {
            List<Profile> usersToCache = loadUsersFromDb(users);
            // When the table holds every requested id, no fetch is made.
            if (usersToCache.size() != users.size()) {
                /* Drop the users found in the database */
                for (int i = 0; i < usersToCache.size(); i++) {
                    /* Remove the user from the non loaded */
                    Profile user = usersToCache.get(i);
                    int index = users.indexOf(user.getId());
                    if (index != -1) {
                        // remove(int) drops by position; the index came from indexOf on the boxed
                        // id.
                        users.remove(index);
                    }
                }

                /* Fetch the users that are still missing */
                List<Profile> newUsersToCache;
                if (users.size() == 0) {
                    newUsersToCache = new ArrayList<>();
                } else {
                    newUsersToCache = (List<Profile>) new FetchUsersTask(users).execute();

                    /* Save the new users */
                    saveUsers(newUsersToCache);
                }

                /* Append the change */
                usersToCache.addAll(newUsersToCache);
            }

            /* Cache users */
            if (usersToCache.size() > 0) {
                cacheUsers(usersToCache);
            }
        } catch (Throwable e) {
            // If the exception comes before cacheUsers, none of the profiles gathered so far are
            // cached.
            Application.logError(e);
        }
    }

    public void filterMissingIds(List<Long> users) {
        Iterator<Long> iterator = users.iterator();
        while (iterator.hasNext()) {
            long userId = iterator.next();
            if (userId < 2000000000 && !userCache.containsKey(userId)) continue;
            iterator.remove();
        }
    }

    /**
     * Synchronized on this instance. The row and the cache entry go first, so unless the delete
     * failed, the preloadUsers call that follows finds no row and goes to FetchUsersTask on this
     * thread.
     */
    public synchronized void deleteUser(long userId) {
        if (userId >= 2000000000) {
            return;
        }
        /* Delete the user from the database */
        try {
            getDatabase().delete(
                    "users", "id = ?",
                    new String[]{String.valueOf(userId)}
            );
        } catch (Throwable e) {
            Application.logError(e);
        }
        /* Delete the user from the cache */
        userCache.remove(userId);

        /* Preload this user again */
        preloadUsers(userId);
    }

    public void cacheUsers(List<Profile> userList) {
        for (int i = 0; i < userList.size(); i++) {
            Profile user = userList.get(i);
            // Each profile's id, last-seen value and online flag go to OnlineController as a
            // Marker before the profile is cached.
            OnlineController.getInstance().saveProfile(new Marker(user.getId(), user.getLastSeen(), user.isOnline()));

            /* Cache the user and its presence data */
            userCache.put(user.getId(), user);

            if (user.getId() == SessionManager.getInstance().userId) {
                // For the session's own user, UpdateCodeTask is posted with the profile's code and
                // EVENT_OWN_USER_CHANGED goes out, ahead of the general EVENT_USER_UPDATED.
                Application.postDelayed(new UpdateCodeTask(user.getCode()), 0L);
                EventBus.getInstance().post(EventBus.EVENT_OWN_USER_CHANGED);
            }

            EventBus.getInstance().post(EventBus.EVENT_USER_UPDATED, user.getId());
        }
    }

    public final List<Profile> loadUsersFromDb(List<Long> users) throws Throwable {
        ArrayList<Profile> usersToCache = new ArrayList<>();
        {
            String ids = TextUtils.join(",", users);
            // The id list is built by joining the Long values with commas, and LIMIT is the number
            // of ids asked for.
            Cursor cursor = getDatabase().rawQuery("SELECT data,date FROM users WHERE id IN (" + ids + ") LIMIT " + users.size(), null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int dataIndex = cursor.getColumnIndex("data");
                int dateIndex = cursor.getColumnIndex("date");

                do {
                    long date = cursor.getLong(dateIndex);
                    byte[] data = cursor.getBlob(dataIndex);

                    Metric m = Metric.parseRoot(ByteBuffer.wrap(data));
                    long now = b.e.b.b_2.s0();
                    // Rows whose date is 43200 or more behind b.e.b.b_2.s0() are deleted and left
                    // out, so fetchUsers fetches those users again. saveUsers writes the date from
                    // the same call.
                    if (now - date < 43200L) {
                        usersToCache.add(new Profile(m));
                    } else {
                        getDatabase().delete("users", "id = ?", new String[]{String.valueOf(m.value())});
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return usersToCache;
    }

    public void saveUsers(List<Profile> users) throws Throwable {
        // All rows go in one transaction. setTransactionSuccessful is reached only if every insert
        // completes, so an exception leaves the transaction unmarked when endTransaction runs in
        // finally.
        getDatabase().beginTransactionNonExclusive();
        try {

        for (int i = 0; i < users.size(); i++) {
            Profile user = users.get(i);
            ContentValues values = new ContentValues();
            values.put("id", user.getId());
            values.put("date", b.e.b.b_2.s0());

            // A fresh builder is used for each user. The four i calls run before q(13), and their
            // returned ints are what the g calls receive.
            d.c1.a_2 builder = new d.c1.a_2(0);
            int colorStr = builder.i(AppUtils.toHexColor(user.getColor()));
            int cStr = builder.i(user.getCode());
            int bioStr = builder.i(user.getDescription());
            int nameStr = builder.i(user.getName());

            long id = user.getId();
            byte sex = user.getGender();
            int age = user.getAge();
            boolean friend = user.isFlagged();
            boolean online = user.isOnline();
            long presence = user.getLastSeen();
            int rating = user.getRating();

            builder.q(13);

            builder.e(11, presence, 0L);

            builder.e(0, id, 0L);

            builder.d(12, rating, 0);

            builder.g(9, colorStr, 0);

            builder.d(8, 0, 0);

            builder.g(5, cStr, 0);

            builder.g(4, bioStr, 0);

            builder.g(3, nameStr, 0);

            builder.d(2, age, 0);

            builder.a(10, online, false);

            builder.b(7, (byte) 1, 1);

            builder.a(6, friend, false);

            builder.b(1, sex, 3);

            builder.l(builder.j());

            // The value from p() is stored in the data column, which loadUsersFromDb wraps and
            // parses with Metric.parseRoot.
            values.put("data", builder.p());

            insert("users", values);
        }

        getDatabase().setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }
}
