package app.request;

import app.api.ApiRequest;
import app.chat.data.EntryTable;

import java.nio.ByteBuffer;

/**
 * "likes.list": a page of the signed-in user's matches with their chats, older than before and
 * without exclude; the answer is an EntryTable (0: entries, 1: count of the likes not yet answered,
 * 2: those likers' preview images).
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
