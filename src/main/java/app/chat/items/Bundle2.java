package app.chat.items;

import app.chat.data.Request;

/**
 * A card of the dating deck: a profile card table (Request), or an empty (ad) card when source is
 * null.
 */
public class Bundle2 {
    public final Request source;

    public Bundle2(Request source) {
        this.source = source;
    }

    public boolean isEmpty() {
        return source == null;
    }

    /** The user id of the card (the card table's first slot); 0 for an empty card. */
    public long getLimit() {
        return source != null ? source.checkedAt() : 0L;
    }

    /** The number of photos of the card. */
    public int getCount() {
        return source != null ? source.itemLength() : 0;
    }

    public Attachment getItem(int index) {
        return source != null ? source.item(index) : null;
    }
}
