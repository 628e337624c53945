package app.core;

import android.os.Parcelable;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * The app's general key-value store ("kv" preferences, one of PrefsStore.TAB_KEYS), plus the
 * folder of larger objects kept as files.
 */
public class ObjectStore {
    public static volatile ObjectStore instance;

    public final PrefsStore prefs;

    public ObjectStore() {
        prefs = new PrefsStore("kv");
    }

    public static ObjectStore getInstance() {
        ObjectStore local = instance;
        if (local == null) {
            synchronized (ObjectStore.class) {
                local = instance;
                if (local == null) {
                    instance = local = new ObjectStore();
                }
            }
        }
        return local;
    }

    public void putBoolean(String key, boolean value) {
        prefs.prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.prefs.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.prefs.edit().putString(key, value).apply();
    }

    /** The bytes stored under key (Base64 in the preferences), or null. */
    public ByteBuffer get(String key) {
        return prefs.getBuffer(key);
    }

    public <T extends Parcelable> T readParcelable(String key, Parcelable.Creator<T> creator) {
        return prefs.getParcelable(key, creator);
    }

    /** The file that holds the large object stored under key. */
    public File fileFor(String key) {
        return BigObjectCache.getInstance().fileFor(key);
    }
}
