package app.chat.items;

import android.net.Uri;

import java.util.concurrent.atomic.AtomicInteger;

import app.buffers.BufferTable;
import app.gallery.MediaItem;
import app.models.data.MediaInfo;

/**
 * A photo or video of a profile. Read as a table (a profile card's item) with the slots
 * 0 id (long, offset 4), 1 url (6), 2 thumbnail url (8), 3 base64 preview (10), 4 media type
 * (int, 12); or held in the edit list, where it is either an empty slot, a picked local
 * MediaItem being uploaded, or a stored photo (MediaInfo).
 */
public class Attachment extends BufferTable {

    private static final AtomicInteger nextId = new AtomicInteger(1);

    /** Local id that tells list entries apart (uploads report back by it). */
    public final int id = nextId.getAndIncrement();
    /** The photo as stored on the server, once known. */
    public MediaInfo stored;
    /** Media type (MediaItem.TYPE_IMAGE / TYPE_VIDEO). */
    public int type;
    /** The picked local media, for an upload. */
    public MediaItem mediaItem;

    /** An empty slot, or a table to init. */
    public Attachment() {
    }

    /** A picked local media item. */
    public Attachment(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        this.type = mediaItem.type;
    }

    /** A stored photo, from a profile card's item table. */
    public Attachment(Attachment item, int type) {
        this.stored = item != null ? new MediaInfo(item) : null;
        this.type = type;
    }

    public boolean isEmpty() {
        return mediaItem == null && stored == null && bb == null;
    }

    /** The server id of the photo; 0 when not known. */
    public long getId() {
        int o = offset(4);
        if (o != 0) return bb.getLong(o + pos);
        return stored != null ? stored.getId() : 0L;
    }

    public String getUrl() {
        int o = offset(6);
        if (o != 0) return string(o + pos);
        return stored != null ? stored.url : null;
    }

    public String getThumbnailUrl() {
        int o = offset(8);
        if (o != 0) return string(o + pos);
        return stored != null ? stored.thumbUrl : null;
    }

    public String getPreview() {
        int o = offset(10);
        return o != 0 ? string(o + pos) : null;
    }

    public int getMediaType() {
        int o = offset(12);
        return o != 0 ? bb.getInt(o + pos) : type;
    }

    /** The picked local media, else the stored photo's url; null for an empty slot. */
    public Uri getUri() {
        if (mediaItem != null) return mediaItem.mediaUri;
        String url = getUrl();
        return url != null ? Uri.parse(url) : null;
    }

    public Uri getThumbUri() {
        if (mediaItem != null) return mediaItem.getThumbnailUri();
        String url = getThumbnailUrl();
        return url != null ? Uri.parse(url) : getUri();
    }
}
