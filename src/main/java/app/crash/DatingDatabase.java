/*
 * Keeps profile rows in a SQLite database named "dating" at version 1, built on AppDatabase with
 * one profiles table of an id and a data blob. One instance is shared through getInstance, created
 * lazily with double-checked locking on the volatile field. saveProfile writes a row through
 * insert, while removeProfile only posts a LoadProfileTask to the shared log thread.
 */
package app.crash;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.chat.data.Request;
import app.core.AppDatabase;
import app.core.LooperThread;

public class DatingDatabase extends AppDatabase {

    public static final LooperThread log = new LooperThread("Dating.Controller");
    public static volatile DatingDatabase instance;

    public DatingDatabase() {
        super("dating", 1);
    }

    public static DatingDatabase getInstance() {
        DatingDatabase i = instance;
        if (i == null) {
            synchronized (DatingDatabase.class) {
                i = instance;
                if (i == null) {
                    i = new DatingDatabase();
                    instance = i;
                }
            }
        }
        return i;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE profiles (id INTEGER PRIMARY KEY AUTOINCREMENT, data BLOB);");
    }

    public void removeProfile(long userId) {
        LoadProfileTask task = new LoadProfileTask(this, userId);
        log.post(task);
    }

    public final void saveProfile(Request item) {
        // A null item is ignored and nothing is written.
        if (item == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("id", item.checkedAt());
        values.put("data", item.serialize());
        insert("profiles", values);
    }

}
