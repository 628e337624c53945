package app.models.data;

import app.chat.items.Attachment;

/**
 * A photo as stored on the server: its id, urls, and the small base64 preview shown while the
 * full image loads.
 */
public class MediaInfo {
    public final long id;
    public final String url;
    public final String thumbUrl;
    public final String preview;
    public final int mediaType;

    public MediaInfo(long id, String url, String thumbUrl, String preview, int mediaType) {
        this.id = id;
        this.url = url;
        this.thumbUrl = thumbUrl;
        this.preview = preview;
        this.mediaType = mediaType;
    }

    /** Copies a profile card's item table. */
    public MediaInfo(Attachment item) {
        this(item.getId(), item.getUrl(), item.getThumbnailUrl(), item.getPreview(), item.getMediaType());
    }

    /**
     * Reads a photo table root (as photos.upload answers: the slots Attachment reads: 0 id, 1 url,
     * 2 thumbnail url, 3 preview, 4 media type).
     */
    public static MediaInfo parseRoot(java.nio.ByteBuffer buffer) {
        Attachment table = new Attachment();
        int root = app.util.Helpers.readIntAt(buffer, java.nio.ByteOrder.LITTLE_ENDIAN);
        table.init(buffer.position() + root, buffer);
        return new MediaInfo(table);
    }

    public long getId() {
        return id;
    }

    /** The base64 preview (no data: prefix); empty when there is none. */
    public String toBase64() {
        return preview == null ? "" : preview;
    }
}
