package app.task;

import app.api.ApiRequest;
import app.chat.items.WordFilter;

import java.nio.ByteBuffer;

/**
 * "safety.words": the word lists of the safety filter (WordFilter read from the answer root).
 */
public class FetchWordFilterTask extends ApiRequest<WordFilter> {
    public FetchWordFilterTask() {
        super("safety.words", false);
    }

    @Override
    public WordFilter parseResponse(ByteBuffer buffer) {
        return WordFilter.parseRoot(buffer);
    }
}
