/*
 * Holds one comment's id, author, text, removed flag and a mutable scope bitmask, built from JSON
 * or a Parcel and written back through writeToParcel. Parcel reads and writes use the same field
 * order, and applyScope sets or clears a flag in scope.
 */
package app.comment;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Представляет комментарий
 */
public class Comment implements Parcelable {
    public final long   id;             // уникальный идентификатор комментария
    public final long   authorId;                   // идентификатор пользователя
    public final String  text;                  // текст комментария
    public final boolean removed;               // флаг удаленного комментария
    /**
     * The only non-final field; applyScope changes it after construction, and it travels last in
     * the parcel.
     */
    public int scope;

    public Comment(long id, long authorId, int scope, String      text, boolean removed) {
        this.id         = id;
        this.authorId   = authorId;
        this.scope      = scope;
        this.text       = text;
        this.removed    = removed;
    }

    /**
     * scope changes only when hasFlag disagrees with check, so repeating a call adds or removes a
     * flag at most once; for example, if hasFlag(5, 2) is false, applyScope(true, 2) makes scope
     * 7.
     */
    public void applyScope(boolean check, int flag) {
        // определение значения области видимости
        if (check) {
            // активация
            if (!AppUtils.hasFlag(scope, flag)) {
                scope += flag;
            }
        }
        else {
            // деактивация
            if (AppUtils.hasFlag(scope, flag)) {
                scope -= flag;
            }
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side would
     * shift every later value.
     */
    public Comment(Parcel p) {
        id        = p.readLong();
        authorId = p.readLong();
        text   = p.readString();
        removed    = p.readByte() != 0;
        scope      = p.readInt();
    }

    /**
     * id, author_id and scope are required, and getLong or getInt throw JSONException when they
     * are absent, while comment and removed fall back to empty text and false.
     */
    public Comment(JSONObject json) throws JSONException {
        long         commentId = json.getLong("id");
        long         author = json.getLong("author_id");
        int scode = json.getInt("scope");
        String        comment = json.optString("comment");
        boolean       rmv = json.optBoolean("removed");

        this.id       = commentId;
        this.authorId  = author;
        this.scope     = scode;
        this.text = comment;
        this.removed   = rmv;
    }

    @Override
    public int describeContents() {
        return 0 ;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(authorId);
        dest.writeString(text);
        // The flag goes out as a single byte, 1 or 0, which the Parcel constructor reads back with
        // readByte() != 0.
        dest.writeByte((byte)(removed ? 0x01 : 0x00));
        dest.writeInt(scope);
    }

    // поле класса CREATOR, используемое для генерации экземпляров
    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new Comment[size];
        }

    };
}
