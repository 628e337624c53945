package app.chat.items;

import com.tellaria.Application;
import com.tellaria.R;

import app.chat.data.Record;
import app.chat.data.Snapshot;
import app.controller.UserDatabase;

/**
 * A feed post. Posts travel as Snapshot tables; buildRecord writes one and the getters read it
 * back, slot by slot:
 * startOffset = post id, baseline = owner (local) id, maxBytes = author id, title = text,
 * alias = author name, endOffset = category id, payload = the post's Record, tag = slug,
 * batch = level, size = kind, isPinned = pinned (getter isHidden), isVisible = flirting
 * (getter isLocked), isLocked = comments allowed (getter isPinned), deltaTime = reply count.
 * A post made from a bare Record (a rebuilt copy) reads its id from seq and its text from name.
 */
public class Post {

    /** The table the post is read from; null for a draft or a Record-only post. */
    public final Snapshot data;
    /** The post's Record: the snapshot's payload, or the record it was made from. */
    public final Record record;
    /** Set for a post passed in fresh (created or updated here) rather than loaded in a list. */
    public boolean visible;
    /** The chat with the author, when one is known. */
    public ChatListItem chat;

    private final long draftUserId;

    public Post(Snapshot data, boolean visible) {
        this.data = data;
        this.record = data != null ? data.payload() : null;
        this.visible = visible;
        this.draftUserId = 0L;
    }

    public Post(Record record, boolean visible) {
        this.data = null;
        this.record = record;
        this.visible = visible;
        this.draftUserId = 0L;
    }

    /** An empty draft post of the given user. */
    public Post(long userId) {
        this.data = null;
        this.record = null;
        this.visible = true;
        this.draftUserId = userId;
    }

    /**
     * Writes a post Snapshot (see the slot list above) and returns it read back from its own
     * buffer.
     */
    public static Snapshot buildRecord(long id, String text, int level, long ownerId, int kind,
            boolean isPublic, boolean isPinned, long authorId, long categoryId,
            boolean allowComments, int replyCount) {
        d.c1.a_2 builder = new d.c1.a_2(0);
        int textOffset = builder.createString(text == null ? "" : text);
        builder.finish(Snapshot.createSnapshot(builder, id, ownerId, authorId, textOffset, 0,
                categoryId, 0, 0, level, isPinned, isPublic, replyCount, allowComments, kind));
        return Snapshot.parseRoot(java.nio.ByteBuffer.wrap(builder.sizedByteArray()));
    }

    public long getId() {
        if (data != null) return data.startOffset();
        return record != null ? record.seq() : 0L;
    }

    public long getOwnerId() {
        return data != null ? data.baseline() : getId();
    }

    public long getAuthorId() {
        return data != null ? data.maxBytes() : draftUserId;
    }

    public String getDisplayName() {
        String text = data != null ? data.title() : record != null ? record.name() : null;
        return text == null ? "" : text;
    }

    public String getAuthorName() {
        String name = data != null ? data.alias() : null;
        return name != null ? name : UserDatabase.getInstance().getUserOrPlaceholder(getAuthorId()).getName();
    }

    public String getUserSticker() {
        return UserDatabase.getInstance().getUserOrPlaceholder(getAuthorId()).getCode();
    }

    public byte getUserSex() {
        return UserDatabase.getInstance().getUserOrPlaceholder(getAuthorId()).getGender();
    }

    public long getCreatedAt() {
        return data != null ? data.endOffset() : 0L;
    }

    public String getSlug() {
        return data != null ? data.tag() : null;
    }

    public int getLevel() {
        return data != null ? data.batch() : 0;
    }

    public int getSize() {
        return data != null ? data.size() : 0;
    }

    /** Pinned by its author (the pin option). */
    public boolean isHidden() {
        return data != null && data.isPinned();
    }

    /** A flirting post. */
    public boolean isLocked() {
        return data != null && data.isVisible();
    }

    /** Comments are allowed. */
    public boolean isPinned() {
        return data != null && data.isLocked();
    }

    public int getReplyCount() {
        return data != null ? (int) data.deltaTime() : 0;
    }

    /** A chat with the author is already known. */
    public boolean isFollowing() {
        return chat != null;
    }

    /** "Comments", followed by the count when there are replies. */
    public String getCommentsLabel() {
        String label = Application.context.getString(R.string.comments);
        int replies = getReplyCount();
        return replies > 0 ? label + " " + replies : label;
    }

    /** The post written again as a Snapshot buffer (readable with Snapshot.parseRoot). */
    public byte[] getDateBytes() {
        d.c1.a_2 builder = new d.c1.a_2(0);
        int textOffset = builder.createString(getDisplayName());
        int aliasOffset = data != null && data.alias() != null ? builder.createString(data.alias()) : 0;
        int tagOffset = getSlug() != null ? builder.createString(getSlug()) : 0;
        builder.finish(Snapshot.createSnapshot(builder, getId(), getOwnerId(), getAuthorId(), textOffset,
                aliasOffset, getCreatedAt(), 0, tagOffset, getLevel(), isHidden(), isLocked(),
                getReplyCount(), isPinned(), getSize()));
        return builder.sizedByteArray();
    }
}
