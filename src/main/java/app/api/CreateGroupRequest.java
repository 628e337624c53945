package app.api;

import app.chat.data.Record;

import java.nio.ByteBuffer;

/**
 * "groups.create": creates a group chat with the given name, owned by the user; the answer is
 * the new chat's Record root (null on a failed call).
 */
public class CreateGroupRequest extends ApiRequest<Record> {
    public CreateGroupRequest(String name) {
        super("groups.create", true);
        putParam("name", name);
    }

    @Override
    public Record parseResponse(ByteBuffer buffer) {
        return Record.parseRoot(buffer);
    }
}
