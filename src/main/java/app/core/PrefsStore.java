/*
 * Thin wrapper over one named SharedPreferences file. Plain values pass straight through. Byte
 * arrays and Parcelables are stored as Base64 strings: putBytes and putParcelable encode, and
 * getBuffer and getParcelable decode. Writes use apply, so they take effect in memory at once and
 * reach disk asynchronously.
 */
package app.core;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.tellaria.Application;

import java.nio.ByteBuffer;

import app.util.Helpers;

public class PrefsStore {
    public final SharedPreferences prefs;

    public PrefsStore(String name) {
        // Mode 0 is MODE_PRIVATE, so only this app can access the file.
        prefs = Application.context.getSharedPreferences(name, 0);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        Helpers.storeBoolPref(prefs, key, value);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    /**
     * Builds per-element keys for stored lists, for example ("tags", 3) gives "tags.item3".
     */
    public final String itemKey(String key, int index) {
        return key + ".item" + index;
    }

    /**
     * Key for a stored list's length, formed from the key and ".size".
     */
    public final String sizeKey(String key) {
        return Helpers.concatPair(key, ".size");
    }

    /**
     * Returns null for a missing or empty value and for any decoding failure, which is logged.
     */
    public ByteBuffer getBuffer(String key) {
        try {
            String base64 = prefs.getString(key, null);
            if (TextUtils.isEmpty(base64)) {
                return null;
            }
            return ByteBuffer.wrap(Base64.decode(base64, android.util.Base64.DEFAULT));
        } catch (Throwable e) {
            Application.logError(e);
        }
        return null;
    }

    /**
     * Null or empty input removes the key, so an empty array later reads back as null from
     * getBuffer.
     */
    public void putBytes(String key, byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            Helpers.removePref(prefs, key);
            return;
        }
        String encoded = AppUtils.encodeBase64(bytes);
        prefs.edit().putString(key, encoded).apply();
    }

    /**
     * Missing or empty values give null. Parsing errors are logged and also give null, so callers
     * cannot tell a failure from absence.
     */
    public <T extends Parcelable> T getParcelable(String key, Parcelable.Creator<T> creator) {
        try {
            String value = prefs.getString(key, null);
            if (TextUtils.isEmpty(value)) {
                return null;
            }
            // The unchecked cast relies on the creator producing type T.
            return (T) AppUtils.parseParcelable(value, creator, null);
        } catch (Throwable e) {
            Application.logError(e);
            return null;
        }
    }

    public void putParcelable(String key, Parcelable value) {
        // A null value removes the key rather than storing an empty entry.
        if (value == null) {
            Helpers.removePref(prefs, key);
            return;
        }

        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // marshall copies the contents into a new byte array, so recycling the parcel before
        // encoding is allowed.
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        String encoded = AppUtils.encodeBase64(bytes);
        prefs.edit().putString(key, encoded).apply();
    }

    public static final String[] TAB_KEYS = {
            "kv",
            "api",
            "join",
            "video",
            "premium",
            "search",
            "settings",
            "style",
            "feed",
            "camera",
    };

    /**
     * Removes every entry in this preferences file, not only keys written through this wrapper.
     */
    public void clear2() {
        prefs.edit().clear().apply();
    }
}
