package app.api;

import app.chat.data.Record;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * "chats.list": a page of the user's chats (requests true: the chat requests waiting for an
 * answer), newest first; answer field 0 is a vector of Record tables. A failed call gives null,
 * so the caller can tell it from an empty list.
 */
public class ChatsRequest extends ApiRequest<List<Record>> {
    public ChatsRequest(boolean requests, int offset, long fromId, long fromDate) {
        super("chats.list", false);
        putParam("requests", requests);
        putParam("offset", offset);
        putParam("from_id", fromId);
        putParam("from_date", fromDate);
    }

    @Override
    public List<Record> parseResponse(ByteBuffer buffer) {
        List<Record> list = new ArrayList<>();
        for (int table : rootTables(buffer, 0)) {
            Record record = new Record();
            record.init(table, buffer);
            list.add(record);
        }
        return list;
    }
}
