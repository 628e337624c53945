package app.model.photos;

import app.buffers.BufferTable;
import app.chat.items.Attachment;
import app.util.Helpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A user's photo album, the answer of "users.photos": slot 0 the user id (long, offset 4), slot 1
 * the photos (vector of photo tables, read as Attachment, offset 6).
 */
public final class PhotoAlbum extends BufferTable {
    /** The root sits at the current position plus the little-endian int read there. */
    public static PhotoAlbum parseRoot(ByteBuffer _bb) {
        PhotoAlbum album = new PhotoAlbum();
        int root = Helpers.readIntAt(_bb, ByteOrder.LITTLE_ENDIAN);
        album.init(_bb.position() + root, _bb);
        return album;
    }

    public long getUserId() { int o = offset(4); return o != 0 ? bb.getLong(o + pos) : 0L; }

    /** Number of photos; valid indexes for get run from 0 to this less 1. */
    public int getCount() { int o = offset(6); return o != 0 ? vectorLength(o) : 0; }

    /** Photo j, or null when the album has no photos. */
    public Attachment get(int j) {
        int o = offset(6);
        if (o == 0) {
            return null;
        }
        Attachment photo = new Attachment();
        photo.init(indirect(vector(o) + j * 4), bb);
        return photo;
    }
}
