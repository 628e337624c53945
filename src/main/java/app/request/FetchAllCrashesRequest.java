/*
 * Sends "likes.all" as a non-POST call and copies the answer's entry vector, one item at a time,
 * into a new list.
 */
package app.request;

import app.api.ApiRequest;
import app.chat.data.Entry;
import app.chat.data.EntryTable;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * "likes.all": every user who liked the signed-in user, as the entries of an EntryTable.
 */
public class FetchAllCrashesRequest extends ApiRequest<List<Entry>> {
    public FetchAllCrashesRequest() {
        super("likes.all", false);
    }

    @Override
    public List<Entry> emptyResult() {
        return new ArrayList<>();
    }

    @Override
    public List<Entry> parseResponse(ByteBuffer buffer) {
        EntryTable table = EntryTable.parseRoot(buffer);
        List<Entry> list = new ArrayList<>();
        // A zero offset means the answer has no entry vector, so length stays 0 and an empty list
        // comes back.
        int vector = table.offset(4);
        int length = vector != 0 ? table.vectorLength(vector) : 0;
        for (int i = 0; i < length; i++) {
            list.add(table.entries(i));
        }
        return list;
    }
}
