/*
 * Sends the parameterless stats call and reads the whole answer root as a Counter through
 * Counter.parseRoot.
 */
package app.task;

import app.api.ApiRequest;
import app.chat.data.Counter;

import java.nio.ByteBuffer;

/**
 * "stats": the search statistics, a Counter table.
 */
public class FetchStatsTask extends ApiRequest<Counter> {
    public FetchStatsTask() {
        super("stats", false);
    }

    @Override
    public Counter parseResponse(ByteBuffer buffer) {
        return Counter.parseRoot(buffer);
    }
}
