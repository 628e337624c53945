package app.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tellaria.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's SQLite stores. Each store names its database file and version and creates its
 * tables in onCreate; an upgrade drops the old tables and creates them again, since every store
 * only caches what the server holds. Work on the database runs on the store's own thread, log.
 */
public abstract class AppDatabase extends SQLiteOpenHelper {

    /** The open database, or null until getDatabase first opens it. */
    public volatile SQLiteDatabase database;

    /** The store's own worker thread. */
    public final LooperThread log;

    public AppDatabase(String name, int version) {
        super(Application.context, name, null, version);
        log = new LooperThread(name + ".Database");
    }

    /** Opens the database on first use and returns it. */
    public SQLiteDatabase getDatabase() {
        SQLiteDatabase db = database;
        if (db == null) {
            synchronized (this) {
                db = database;
                if (db == null) {
                    db = getWritableDatabase();
                    database = db;
                }
            }
        }
        return db;
    }

    /** Inserts a row, replacing a row that holds the same key; failures are logged. */
    public long insert(String table, ContentValues values) {
        try {
            return getDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Throwable e) {
            Application.logError(e);
            return -1L;
        }
    }

    /** Ends the transaction begun on getDatabase(); failures are logged. */
    public void endTransaction() {
        try {
            getDatabase().endTransaction();
        } catch (Throwable e) {
            Application.logError(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        List<String> tables = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ?",
                new String[]{"table", "sqlite_%"});
        try {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        for (String table : tables) {
            if (table.equals("android_metadata")) {
                continue;
            }
            db.execSQL("DROP TABLE IF EXISTS \"" + table.replace("\"", "\"\"") + "\"");
        }
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
}
