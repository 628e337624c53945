/*
 * Models one chat row: it keeps the stored message fields, turns a parsed payload into the right
 * subclass by dispatching on level(), and serializes itself back through write. Media data comes
 * from a nested banner table read in the constructor. Without one, getOrCreateMediaInfo builds it
 * lazily from fileName and previewData, and the URI, cache and duration helpers all read through
 * that method. The constructor also decides highlighted for other users' messages, so
 * SessionManager and StartupController must be reachable when a row is built. Subclasses supply
 * draw and override the no-op layout hooks.
 */
package app.chat.message;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.tellaria.Application;

import app.chat.data.Banner;
import app.chat.data.Session;
import app.controller.StartupController;
import app.core.AppUtils;
import app.worker.SessionManager;

import app.emoji.EmojiHelper;


import java.io.File;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.Objects;

public abstract class ChatMessage {
    public final int width;
    public final int spanStyle;
    public final int height;
    public final byte kind;
    public final long remoteId;
    public final long chatId;
    public final long senderId;
    public final long durationMs;
    public final long clientId;
    /**
     * messageId is the only mutable ID. Changing it between 0 and non-zero switches hashCode
     * between identity and class hashing, so don't change it while the row is a key in a
     * hash-based collection.
     */
    public long messageId;
    public final String fileName;
    public final String previewData;
    public final Spannable content;

    /**
     * getOrCreateMediaInfo builds this only while it is still null.
     */
    public MediaMessage mediaInfo = null;

    public int sendState = 0;
    public boolean highlighted = false;
    public StaticLayout textLayout = null;
    public TextPaint paint = null;

    public ChatMessage(int spanStyle,
                       byte kind,
                       int width,
                       int height,
                       long messageId,
                       long chatId,
                       long senderId,
                       long clientId,
                       long remoteId,
                       long durationMs,
                       String fileName,
                       String previewData,
                       String content,
                       Banner banner) {
        this.spanStyle = spanStyle;
        this.kind = kind;
        this.width = width;
        this.height = height;
        this.messageId = messageId;
        this.chatId = chatId;
        this.senderId = senderId;
        this.clientId = clientId;
        this.remoteId = remoteId;
        this.durationMs = durationMs;
        this.fileName = fileName;
        this.previewData = previewData;

        // When offset(n) returns 0, the field falls back to null or 0. Slot n matches write's
        // field id (n-4)/2. For example, slot 14 is duration (id 5) and slot 16 is type (id 6),
        // which is why they are read out of slot order.
        if (banner != null) {
            int offset;
            MediaMessage m = new MediaMessage(
                    (offset = banner.offset(4)) != 0 ? banner.string(offset + banner.pos) : null,
                    (offset = banner.offset(6)) != 0 ? banner.string(offset + banner.pos) : null,
                    (offset = banner.offset(8)) != 0 ? banner.string(offset + banner.pos) : null,
                    (offset = banner.offset(10)) != 0 ? banner.bb.getInt(offset + banner.pos) : 0,
                    (offset = banner.offset(12)) != 0 ? banner.bb.getInt(offset + banner.pos) : 0,
                    (offset = banner.offset(16)) != 0 ? banner.bb.getInt(offset + banner.pos) : 0,
                    (offset = banner.offset(14)) != 0 ? banner.bb.getLong(offset + banner.pos) : 0L
            );
            mediaInfo = m;
        }

        // A non-zero spanStyle runs the cleaned text through EmojiHelper.applySpans with that
        // style; zero wraps the cleaned text without spans.
        if (this.spanStyle != 0) {
            this.content = EmojiHelper.applySpans(AppUtils.cleanText(content), spanStyle);
        } else {
            this.content = new SpannableString(AppUtils.cleanText(content));
        }


        if (!isOwnMessage()) {
            boolean v = false;
            // Only kind 1 from another user is checked. The raw content is lowercased but each
            // keyword is used as stored, so only lowercase keywords can match, and the first hit
            // ends the scan.
            if (kind == 1) {
                StartupController controller = StartupController.getInstance();

                if (StartupController.config != null) {
                    final String message = content.toLowerCase();
                    for (int i = 0; i < StartupController.config.keywords.length; i++) {
                        String keyword = StartupController.config.keywords[i];
                        if (message.contains(keyword)) {
                            v = true;
                            break;
                        }
                    }

                } else {
                    // Without a loaded config, this row gets no keyword flag; fetchConfig is
                    // requested but the row is not checked again here.
                    controller.fetchConfig();
                }

            }
            highlighted = v;
            // With no keyword hit, a non-zero spanStyle together with a messageId of 6 or less
            // flags the row (for example messageId 3, spanStyle 2). Failing that, flag 8 of
            // spanStyle decides.
            if (!highlighted && this.spanStyle != 0 && 6 >= this.messageId) {
                highlighted = true;
            }
            if (!highlighted) {
                highlighted = AppUtils.hasFlag(this.spanStyle, 8);
            }
        }
    }

    /**
     * level() also becomes the row's kind. Levels 1 and 3 are built from the individual accessors
     * with a null banner, so their media never comes from settings(). ImageMessage,
     * DividerMessage, BlankMessage, TimeMessage and ExtraMessage go through the Session
     * constructor, which passes settings() as the banner. Any unlisted level yields an
     * UnsupportedMessage.
     */
    public static ChatMessage fromPayload(Session payload) {
        switch (payload.level()) {
            case 1:
                return new TextMessage(payload.retries(),
                        payload.level(),
                        payload.port(),
                        payload.timeout(),
                        payload.createdAt(),
                        payload.revisionNo(),
                        payload.startedAt(),
                        payload.endedAt(),
                        payload.lastSeen(),
                        payload.deadline(),
                        payload.url(),
                        payload.note(),
                        payload.source());
            case 5:
                return new ImageMessage(payload);
            case 7:
                return new VideoMessage(payload);
            case 8:
                return new PhotoMessage(payload);
            case 9:
            case 10:
            case 11:
                return new ExtraMessage(payload);
            case 2:
                return new DividerMessage(payload);
            case 3:
                return new NoticeMessage(payload.retries(),
                        payload.level(),
                        payload.port(),
                        payload.timeout(),
                        payload.createdAt(),
                        payload.revisionNo(),
                        payload.startedAt(),
                        payload.endedAt(),
                        payload.lastSeen(),
                        payload.deadline(),
                        payload.url(),
                        payload.note(),
                        payload.source());
            case 4:
                return new BlankMessage(payload);
            case 6:
                return new TimeMessage(payload);
            default:
                return new UnsupportedMessage(payload);
        }
    }

    public static ChatMessage fromBuffer(ByteBuffer buffer) {
        return fromPayload(Session.parseRoot(buffer));
    }

    /**
     * Maps the payload by position: retries() to spanStyle, level() to kind, port() to width,
     * timeout() to height, createdAt() to messageId, revisionNo() to chatId, startedAt() to
     * senderId, endedAt() to clientId, lastSeen() to remoteId, deadline() to durationMs, url() to
     * fileName, note() to previewData, source() to content and settings() to the banner.
     */
    public ChatMessage(Session s) {
        this(s.retries(),
                s.level(),
                s.port(),
                s.timeout(),
                s.createdAt(),
                s.revisionNo(),
                s.startedAt(),
                s.endedAt(),
                s.lastSeen(),
                s.deadline(),
                s.url(),
                s.note(),
                s.source(),
                s.settings());
    }

    /**
     * Returns the offset from the final endTable. The media table and all strings are created
     * before startTable(14) opens the outer table, so their offsets exist when addOffset refers to
     * them. Media comes from getOrCreateMediaInfo, so kinds 5, 7 and 8 get a media table even when
     * no banner was received.
     */
    public final int write(d.c1.a_2 flatbufBuilder) {
        int s1 = 0;
        MediaMessage m = getOrCreateMediaInfo();
        if (m != null) {
            final int url = m.url == null ? 0 : flatbufBuilder.createString(m.url.toString());
            final int thumbUrl = m.thumbUrl == null ? 0 : flatbufBuilder.createString(m.thumbUrl.toString());
            final int previewBase64 = m.previewBase64 == null ? 0 : flatbufBuilder.createString(m.previewBase64);
            final int width = m.width;
            final int height = m.height;
            final long duration = m.duration;
            final int type = m.type;

            // Media fields use ids 0 to 6, in the order the constructor reads slots 4 to 16.
            flatbufBuilder.startTable(7);
            flatbufBuilder.addLong(5, duration, 0L);
            flatbufBuilder.addInt(6, type, 0);
            flatbufBuilder.addInt(4, height, 0);
            flatbufBuilder.addInt(3, width, 0);
            flatbufBuilder.addOffset(2, previewBase64, 0);
            flatbufBuilder.addOffset(1, thumbUrl, 0);
            flatbufBuilder.addOffset(0, url, 0);
            s1 = flatbufBuilder.endTable();
        }

        final int s2 = flatbufBuilder.createString(this.content);
        final int s3 = flatbufBuilder.createString(AppUtils.toStringSafe(this.previewData));
        final int s4 = flatbufBuilder.createString(AppUtils.toStringSafe(this.fileName));


        flatbufBuilder.startTable(14);
        flatbufBuilder.addLong(12, this.durationMs, 0L);
        flatbufBuilder.addLong(6, this.remoteId, 0L);
        flatbufBuilder.addLong(4, this.clientId, 0L);
        flatbufBuilder.addLong(2, this.senderId, 0L);
        flatbufBuilder.addLong(1, this.chatId, 0L);
        flatbufBuilder.addLong(0, this.messageId, 0L);

        flatbufBuilder.addOffset(11, s3, 0);
        flatbufBuilder.addInt(10, this.height, 0);
        flatbufBuilder.addInt(9, this.width, 0);
        flatbufBuilder.addOffset(8, s4, 0);
        flatbufBuilder.addInt(7, this.spanStyle, 0);

        // The content and media offsets are added only when non-zero; s1 stays 0 when there is no
        // media.
        if (s2 != 0) {
            flatbufBuilder.addOffset(5, s2, 0);
        }
        if (s1 != 0) {
            flatbufBuilder.addOffset(13, s1, 0);
        }
        flatbufBuilder.addByte(3, this.kind, 1);
        return flatbufBuilder.endTable();
    }

    /**
     * Values of 1000 or more are divided by 1000 and truncated, and smaller values come back
     * unchanged: 2500 gives 2, 1000 gives 1, 999 gives 999.
     */
    public long getDurationSeconds() {
        return (durationMs >= 1000L) ? (durationMs / 1000L) : durationMs;
    }

    /**
     * Only kinds 5 and 8 have an inline preview. A stored preview that is an http(s) URL is
     * returned as-is, a stored base64 preview is wrapped as a WebP data URI, otherwise the
     * thumbnail or URL is returned.
     */
    public final Uri getInlinePreviewUri() {
        if (kind == 5 || kind == 8) {
            MediaMessage m = getOrCreateMediaInfo();
            if (m != null) {
                if (!TextUtils.isEmpty(m.previewBase64) && (m.previewBase64.startsWith("https:") || m.previewBase64.startsWith("http:"))) {
                    return Uri.parse(m.previewBase64);
                }
                return TextUtils.isEmpty(m.previewBase64) ? m.getDisplayUri() : Uri.parse("data:image/webp;base64," + m.previewBase64);
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o1) {
        // Requires the same class, then a matching non-zero messageId or a matching non-zero
        // remoteId. For example, rows with messageId 0 and 4 but remoteId 9 on both are equal. Two
        // distinct rows with both IDs 0 are never equal.
        if (this == o1) return true;
        if (o1 == null || getClass() != o1.getClass()) return false;
        ChatMessage that = (ChatMessage) o1;
        return ((messageId != 0) && this.messageId == that.messageId) || ((remoteId != 0) && this.remoteId == that.remoteId);
    }

    /**
     * True for the kinds fromPayload turns into DividerMessage (2), NoticeMessage (3),
     * BlankMessage (4), TimeMessage (6) and ExtraMessage (9 to 11).
     */
    public boolean isGeneric() {
        return kind == 2 || kind == 3 || kind == 4 || kind == 6 || kind == 10 || kind == 9 || kind == 11;
    }

    public abstract void draw(Canvas canvas);

    /**
     * The hooks from here to prepareAnimation do nothing by default, and the size getters return 0
     * unless a subclass overrides them.
     */
    public void setProgress(float value) {
    }

    public void setShader(LinearGradient shader) {
    }

    public void relayout(boolean flip) {
    }

    public int getHeight2() {
        return 0;
    }

    public int getWidth2() {
        return 0;
    }

    public boolean hasBubble() {
        return false;
    }

    public void setSelected(boolean selected) {
    }

    /** Whether the row shows a divider above it, as the adapter last bound it. */
    public boolean showDivider = false;

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public void prepareAnimation() {
    }

    /**
     * Builds <cache dir>/u<chatId>/msg<messageId>, so chat 42 and message 7 give u42/msg7. mkdir
     * creates only the last folder, and a failed create throws a RuntimeException, so isCached and
     * getSourceUri can throw too.
     */
    public final File getCacheFile() {
        final long chatId = this.chatId;
        final long messageId = this.messageId;
        final File folder = new File(Application.getCacheDirectory(), "u" + chatId);
        if (!folder.exists()) {
            if (!folder.mkdir()) {
                throw new RuntimeException("failed create chat cache folder");
            }
        }

        return new File(folder, "msg" + messageId);
    }

    /**
     * A non-empty cache file wins over the remote URL. isCached only holds for kinds 7 and 8, so
     * kind 5 returns its media URL, which may be null, and non-media kinds return null.
     */
    public final Uri getSourceUri() {
        if (isCached()) {
            return Uri.fromFile(getCacheFile());
        }
        MediaMessage m = getOrCreateMediaInfo();
        if (m != null) {
            return m.url;
        }
        return null;
    }

    @Override
    public int hashCode() {
        // Rows with either ID set can be equal through either ID, so they hash by class only.
        // With neither set, identity hashing is used.
        if (remoteId != 0L || messageId != 0L) {
            return Objects.hash(getClass());
        }
        return super.hashCode();
    }

    /**
     * Shows minutes and two-digit seconds: 75 gives 1:15 and 600 gives 10:00. With no media, or a
     * duration of 0, the fixed 00:01 is returned.
     */
    public final String getDurationText() {
        final MediaMessage m = getOrCreateMediaInfo();
        String text = "00:01";
        if (m != null) {
            String formatted = String.format(Locale.getDefault(), "%d:%02d", m.duration / 60, m.duration % 60);
            if (m.duration != 0) {
                text = formatted;
            }
        }
        return text;
    }

    public final Uri getThumbUri() {
        MediaMessage m = getOrCreateMediaInfo();
        return m == null ? null : m.getDisplayUri();
    }

    public final boolean isCached() {
        boolean v = false;
        if (kind == 8 || kind == 7) {
            File f = getCacheFile();
            v = f.exists() && f.length() >= 1L;
        }
        return v;
    }

    /**
     * Reads SessionManager's userId at call time; the constructor uses it to decide highlighting.
     */
    public final boolean isOwnMessage() {
        return this.senderId == SessionManager.getInstance().userId;
    }


    /**
     * Returns null for kinds other than 5, 7 and 8. A fileName that is empty or starts with an
     * http, https, file or content scheme is used as both URL and thumbnail, with previewData as
     * the preview. Otherwise URLs are built from the base URL, the sender and fileName: kind 7,
     * sender 12 and fileName abc give <base>/voice/u12/abc.aac.
     */
    public final MediaMessage getOrCreateMediaInfo() {
        boolean isMediaLike = kind == 8 || kind == 5 || kind == 7;
        if (!isMediaLike) return null;

        if (mediaInfo == null) {
            boolean isLegacy = TextUtils.isEmpty(this.fileName) || (
                    this.fileName.startsWith("https:") ||
                            this.fileName.startsWith("http:") ||
                            this.fileName.startsWith("file:")
                            || this.fileName.startsWith("content:")
            );

            if (isLegacy) {
                mediaInfo = new MediaMessage(this.fileName, this.fileName, this.previewData, this.width, this.height, 0, this.durationMs);
            } else {
                switch (kind) {
                    case 5:
                        String preview = this.previewData;
                        if (TextUtils.isEmpty(preview)) {
                            // With no stored preview, kind 5 falls back to a small blurred
                            // thumbnail URL (.32.webp with thumb and blur set).
                            preview = SessionManager.getInstance().getBaseUrl() + "/image/u" + senderId + "/" + fileName + ".32.webp?thumb=1&blur=1";
                        }
                        mediaInfo = new MediaMessage(SessionManager.getInstance().getBaseUrl() + "/image/u" + senderId + "/" + fileName + ".webp",
                                "https://i.cdn.example/image/u" + senderId + "/" + fileName + ".380.webp",
                                preview,
                                width,
                                height,
                                0,
                                durationMs);
                        break;
                    case 7:
                        mediaInfo = new MediaMessage(SessionManager.getInstance().getBaseUrl() + "/voice/u" + senderId + "/" + fileName + ".aac",
                                null,
                                null,
                                0,
                                0,
                                0,
                                durationMs);
                        break;
                    case 8:
                        // Kind 8 takes its thumbnail from the image path with the same fileName.
                        mediaInfo = new MediaMessage(SessionManager.getInstance().getBaseUrl() + "/video/u" + senderId + "/" + fileName + ".mp4",
                                "https://i.cdn.example/image/u" + senderId + "/" + fileName + ".webp",
                                null,
                                width,
                                height,
                                0,
                                durationMs);
                        break;
                    default:
                        return null;
                }

            }
        }
        // viewSize is cleared on every call, even when mediaInfo already existed, so a size stored
        // on it lasts only until the next call.
        mediaInfo.viewSize = null;
        return mediaInfo;
    }

}
