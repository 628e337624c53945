package app.request;

import app.api.ApiRequest;
import app.chat.data.EntryTable;

import java.nio.ByteBuffer;

/**
 * "likes.list": a page of the users who liked the signed-in user, older than before and without
 * exclude; the answer is an EntryTable (0: entries, 1: total count, 2: preview images).
 */
public class FetchCrashesRequest extends ApiRequest<EntryTable> {
    public FetchCrashesRequest(long excludeId, long beforeDate) {
        super("likes.list", false);
        putParam("exclude", excludeId);
        putParam("before", beforeDate);
    }

    @Override
    public EntryTable parseResponse(ByteBuffer buffer) {
        return EntryTable.parseRoot(buffer);
    }
}
