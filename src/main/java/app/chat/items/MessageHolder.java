/*
 * Wraps a stored Entry, converts it to bytes and back, and resolves its chat item lazily.
 */
package app.chat.items;

import app.chat.ChatManager;
import app.chat.data.Entry;
import app.layout.LayoutFactory;


import java.nio.ByteBuffer;

public class MessageHolder {
    public Boolean cachedValid = null;

    /**
     * getItem runs first so that item is filled. The record and both strings are written before
     * Entry.createEntry, which takes their offsets.
     */
    public byte[] toBytes() {
        getItem();
        d.c1.a_2 builder = new d.c1.a_2(0);

        int stab = LayoutFactory.writeRecord(builder, source.record());
        int tab = builder.createString(source.key());
        int message = builder.createString(source.label());

        int item = Entry.createEntry(builder, source.id(), tab, message, stab, source.timestamp());

        builder.finish(item);

        return builder.sizedByteArray();
    }

    public Entry source;
    public ChatListItem item;

    /**
     * Builds the item from the entry's record when there is one, and otherwise looks it up by id.
     * A null lookup result is retried on the next call.
     */
    public ChatListItem getItem() {
        if (item == null && source.record() != null) {
            item = new ChatListItem(source.record());
        }
        if (item == null) {
            item = ChatManager.getInstance().findChat(getId());
        }
        return item;
    }

    public String getTitle() {
        return source.label();
    }

    public long getId() {
        return source.id();
    }

    public MessageHolder(byte[] data) {
        this(Entry.parseRoot(ByteBuffer.wrap(data)));
    }

    public MessageHolder(Entry data) {
        super();

        this.source = data;
    }
}
