package app.chat.items;

import app.chat.ChatManager;
import app.chat.data.Entry;
import app.layout.LayoutFactory;


import java.nio.ByteBuffer;

/**
 * Wraps a stored Entry and resolves its chat item lazily.
 */
public class MessageHolder {
    public Boolean cachedValid = null;

    public byte[] toBytes() {
        // Called only to fill item before serializing.
        getItem();
        d.c1.a_2 builder = new d.c1.a_2(0);

        // The nested record and the strings are written before createEntry, which takes their
        // offsets.
        int stab = LayoutFactory.writeRecord(builder, source.getRecord());
        int tab = builder.createString(source.getKey());
        int message = builder.createString(source.getLabel());

        int item = Entry.createEntry(builder, source.getId(), tab, message, stab, source.getTimestamp());

        builder.finish(item);

        return builder.sizedByteArray();
    }

    public Entry source;
    public ChatListItem item;

    /**
     * Prefers the record embedded in the entry; otherwise asks ChatManager by id.
     */
    public ChatListItem getItem() {
        if (item == null && source.getRecord() != null) {
            item = new ChatListItem(source.getRecord());
        }
        if (item == null) {
            item = ChatManager.getInstance().getChatItem(getId());
        }
        return item;
    }

    public String getTitle() {
        return source.getLabel();
    }

    public long getId() {
        return source.getId();
    }

    public MessageHolder(byte[] data) {
        this(Entry.parseRoot(ByteBuffer.wrap(data)));
    }

    public MessageHolder(Entry data) {
        super();

        this.source = data;
    }
}
