package app.chat.items;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.buffers.BufferTable;
import app.util.Helpers;

/**
 * The safety word lists from the server: keywords looked for in messages, and words that block
 * a text outright. Kept on disk as a parcel. The server sends them as a table: slot 0 keywords
 * (vector of strings, offset 4), slot 1 blocked words (vector of strings, offset 6).
 */
public class WordFilter implements Parcelable {
    public final String[] keywords;
    public final String[] blockedWords;

    public WordFilter(String[] keywords, String[] blockedWords) {
        this.keywords = keywords != null ? keywords : new String[0];
        this.blockedWords = blockedWords != null ? blockedWords : new String[0];
    }

    /** Reads the word lists from the table at the root of buffer. */
    public static WordFilter parseRoot(ByteBuffer buffer) {
        BufferTable table = new BufferTable();
        table.init(buffer.position() + Helpers.readIntAt(buffer, ByteOrder.LITTLE_ENDIAN), buffer);
        return new WordFilter(readStrings(table, 4), readStrings(table, 6));
    }

    private static String[] readStrings(BufferTable table, int field) {
        int o = table.offset(field);
        int n = o != 0 ? table.vectorLength(o) : 0;
        String[] out = new String[n];
        for (int i = 0; i < n; i++) {
            out[i] = table.string(table.vector(o) + i * 4);
        }
        return out;
    }

    protected WordFilter(Parcel in) {
        this(in.createStringArray(), in.createStringArray());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(keywords);
        dest.writeStringArray(blockedWords);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<WordFilter> CREATOR = new Parcelable.Creator<WordFilter>() {
        @Override
        public WordFilter createFromParcel(Parcel in) {
            return new WordFilter(in);
        }

        @Override
        public WordFilter[] newArray(int size) {
            return new WordFilter[size];
        }
    };
}
