/*
 * Fetches the ranges of one request with a GET, building one Range from each table in the answer's
 * first vector.
 */
package app.api;

import app.chat.data.Range;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * "items.list": the ranges of request id; answer field 0 is a vector of Range tables.
 */
public class ItemsRequest extends ApiRequest<List<Range>> {
    public ItemsRequest(long requestId) {
        super("items.list", false);
        // The call is a GET, so the id goes in the query string.
        putParam("id", requestId);
    }

    @Override
    public List<Range> emptyResult() {
        // A failure gives an empty list, so it cannot be told apart from a request that has no
        // ranges.
        return new ArrayList<>();
    }

    @Override
    public List<Range> parseResponse(ByteBuffer buffer) {
        List<Range> list = new ArrayList<>();
        for (int table : rootTables(buffer, 0)) {
            Range range = new Range();
            range.init(table, buffer);
            list.add(range);
        }
        return list;
    }
}
