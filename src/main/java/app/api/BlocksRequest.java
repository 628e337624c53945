/*
 * Fetches the moderation block list with a GET and turns each table in the answer's first vector
 * into a Summary, keeping the server's order.
 */
package app.api;

import app.chat.data.Summary;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * "blocks.list": the moderation blocks; answer field 0 is a vector of Summary tables.
 */
public class BlocksRequest extends ApiRequest<List<Summary>> {
    public BlocksRequest() {
        super("blocks.list", false);
    }

    @Override
    public List<Summary> emptyResult() {
        // A failed call gives an empty list rather than null, so callers can loop over the result
        // without a null check.
        return new ArrayList<>();
    }

    @Override
    public List<Summary> parseResponse(ByteBuffer buffer) {
        List<Summary> list = new ArrayList<>();
        for (int table : rootTables(buffer, 0)) {
            Summary summary = new Summary();
            summary.init(table, buffer);
            list.add(summary);
        }
        // An answer without field 0 also gives an empty list, because rootTables then answers an
        // empty array.
        return list;
    }
}
