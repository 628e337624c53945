/*
 * Holds the resolved media fields of one message: URLs parsed as Uris, an optional inline preview,
 * pixel size, type and duration. Empty strings are stored as null, so callers test for null rather
 * than emptiness. viewSize is the only mutable field, and ChatMessage.getOrCreateMediaInfo clears
 * it on every call.
 */
package app.chat.message;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Size;

public class MediaMessage {
    public final Uri url;
    public final Uri thumbUrl;
    public final String previewBase64;
    public final int width;
    public final int height;
    public final int type;
    public final long duration;

    public Size viewSize = null;

    public MediaMessage(String url, String thumbUrl, String previewBase64, int width, int height, int type, long duration) {
        this.url = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        this.thumbUrl = TextUtils.isEmpty(thumbUrl) ? null : Uri.parse(thumbUrl);
        this.previewBase64 = TextUtils.isEmpty(previewBase64) ? null : previewBase64;
        this.width = width;
        this.height = height;
        this.type = type;
        this.duration = duration;
    }

    /**
     * Prefers the thumbnail and falls back to the full URL; returns null when both are absent.
     */
    public final Uri getDisplayUri() {
        return thumbUrl == null ? url : thumbUrl;
    }

    @Override
    public String toString() {
        return "MediaMessage{" +
                "url=" + url +
                ", thumbUrl=" + thumbUrl +
                ", previewBase64='" + previewBase64 + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", type=" + type +
                ", duration=" + duration +
                ", viewSize=" + viewSize +
                '}';
    }
}
