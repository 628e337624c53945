package app.api;

import app.chat.data.Record;

import java.nio.ByteBuffer;

/**
 * "chats.get": the chat with peer (or group) id; the answer is a Record root. A chat the server
 * does not have (or a failed call) gives null.
 */
public class ChatRequest extends ApiRequest<Record> {
    public ChatRequest(long id) {
        super("chats.get", false);
        putParam("id", id);
    }

    @Override
    public Record parseResponse(ByteBuffer buffer) {
        return Record.parseRoot(buffer);
    }
}
