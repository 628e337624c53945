/*
 * Singleton that owns the in-memory report list, the like-me count and previews, and a SQLite
 * table that caches reports as serialized blobs. Database loads and deletes are posted to the LOG
 * looper thread. Changes to the report list arrive as tasks posted with Application.postDelayed
 * and are then announced on the event bus. The like-me count is kept in shared preferences and
 * lowered by each accepted addReport call.
 */
package app.crash;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.tellaria.Application;

import app.core.AppDatabase;
import app.core.EventBus;
import app.core.LooperThread;
import app.core.ObjectStore;
import app.core.PrefsStore;
import app.chat.items.ChatListItem;
import app.chat.items.MessageHolder;
import app.chat.data.Request;
import app.controller.UserDatabase;
import app.worker.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class CrashController extends AppDatabase {
    public static final LooperThread LOG = new LooperThread("Crash.Controller");
    static final int MAX_ITEMS = 15;
    /**
     * volatile, together with the locked second null check in getInstance, ensures only one
     * instance is built when threads race.
     */
    public static volatile CrashController INSTANCE = null;

    public String[] likeMePreviews = null;
    /**
     * Read once at construction; setLikeMeCount keeps this field and the stored value in step.
     */
    public int likeMeCount = ObjectStore.getInstance().prefs.prefs.getInt("like_me_count", 0);

    public final List<MessageHolder> reports = new ArrayList<>();
    public boolean needsRefresh = false;
    public final PrefsStore prefs;

    public static CrashController getInstance() {
        if (INSTANCE == null) {
            synchronized (CrashController.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CrashController();
                }
            }
        }

        return INSTANCE;
    }

    public CrashController() {
        super(TABLE_NAME, VERSION);
        prefs = new PrefsStore(TABLE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                + Column.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Column.DATA + " BLOB, "
                + Column.DATE + " INTEGER"
                + ");"
        );
    }

    public void loadReports(long excludeId, long beforeDate, boolean reset) {
        LOG.post(new LoadCrashesTask(this, reset, excludeId, beforeDate));
    }

    public int getLikeMeCount() {
        // A negative stored value is reported as 0.
        return Math.max(0, likeMeCount);
    }

    public boolean hasReports() {
        return getLikeMeCount() > 0 || reports.size() > 0;
    }

    public boolean hasLikeMe() {
        return getLikeMeCount() > 0;
    }

    public final void setLikeMeCount(int count) {
        // Skips the write when nothing changes; a negative count is stored as 0, e.g. addReport at
        // count 0 passes -1 and 0 is kept.
        if (getLikeMeCount() != count) {
            likeMeCount = Math.max(0, count);
            ObjectStore.getInstance().putInt("like_me_count", likeMeCount);
        }
    }

    /**
     * Linear scan by id that returns the first match or -1; callers use -1 as the check before
     * inserting.
     */
    public final int indexOfReport(long reportId) {
        for (int i = 0; i < reports.size(); i++) {
            if (reports.get(i).getId() == reportId) {
                return i;
            }
        }
        return -1;
    }

    public void addReport(MessageHolder report, Request profile) {
        // A report whose id equals the signed-in user's id is ignored.
        if (report.getId() == SessionManager.getInstance().userId) {
            return;
        }
        UserDatabase.getInstance().preloadUsers(report.getId());
        report.getItem();
        saveReport(report);
        // The cached row is written first; the list insert at index 0 is deferred to a posted
        // task, which drops it if the id is already listed by then.
        Application.postDelayed(new AddCrashTask(this, report, 0, profile), 0);
        setLikeMeCount(getLikeMeCount() - 1);
    }

    public ChatListItem removeReport(long reportId) {
        int index = indexOfReport(reportId);
        if (index == -1) {
            return null;
        }

        MessageHolder report = reports.remove(index);
        // The event carries the old index so views can remove that row; an emptied list then
        // starts a full reset load.
        EventBus.getInstance().post(EventBus.CRASH_REMOVED, index);
        if (reports.size() == 0) {
            EventBus.getInstance().post(EventBus.CRASHES_CHANGED);
            loadReports(0, 0, true);
        }

        // The cached row is deleted on the LOG thread, after the in-memory list and the events are
        // updated.
        LOG.post(new DeleteCrashTask(this, reportId));

        return report.getItem();
    }

    public final void saveReport(MessageHolder report) {
        ContentValues values = new ContentValues();
        values.put(Column.DATA, report.toBytes());
        values.put(Column.ID, report.getId());
        // The timestamp goes into the date column that LoadCrashesTask sorts and filters on.
        values.put(Column.DATE, report.source.timestamp());
        insert(TABLE_NAME, values);
    }

    static class Column {
        static final String ID = "id";
        static final String DATA = "data";
        static final String DATE = "date";
    }

    static final String TABLE_NAME = "crash";
    static final int VERSION = 1;
}
