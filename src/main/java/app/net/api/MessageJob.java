package app.net.api;

import android.util.Size;

import app.net.DataJob;

import java.nio.ByteBuffer;

/**
 * Sends one chat message ("messages.send") to peer pid; the answer's field 0 is the message id
 * the server gave it. A failed send gives 0, which the send loop treats as a failure.
 */
public class MessageJob extends DataJob<Long> {
    public MessageJob(long pid, String hash, long lid, byte kind) {
        super("messages.send", true);
        putParam("pid", pid);
        putParam("hash", hash);
        putParam("lid", lid);
        putParam("type", kind);
    }

    /**
     * A text message (kind 1).
     */
    public MessageJob(long pid, String hash, long lid, String text, int writingDuration, boolean parseText, int flag) {
        this(pid, hash, lid, (byte) 1);
        putParam("text", text);
        putParam("writing_duration", writingDuration);
        putParam("parse_text", parseText);
        putParam("flag", flag);
    }

    /**
     * A voice (kind 7) or video (kind 8) message; the file goes through setData.
     */
    public MessageJob(long pid, String hash, long lid, long duration, byte kind) {
        this(pid, hash, lid, kind);
        putParam("duration", duration);
    }

    /**
     * A photo (kind 5) of the given size; the file goes through setData.
     */
    public MessageJob(long pid, String hash, long lid, Size size) {
        this(pid, hash, lid, (byte) 5);
        putParam("width", size.getWidth());
        putParam("height", size.getHeight());
    }

    @Override
    public Long emptyResult() {
        return 0L;
    }

    @Override
    public Long parseResponse(ByteBuffer buffer) {
        return rootLong(buffer, 0, 0L);
    }
}
