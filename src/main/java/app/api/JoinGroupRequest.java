package app.api;

import java.nio.ByteBuffer;

/**
 * "groups.join": the user joins group chat id (or comes back to one they left). Gives true once
 * the server has answered, false on a failed call.
 */
public class JoinGroupRequest extends ApiRequest<Boolean> {
    public JoinGroupRequest(long groupId) {
        super("groups.join", true);
        putParam("id", groupId);
    }

    @Override
    public Boolean emptyResult() {
        return false;
    }

    @Override
    public Boolean parseResponse(ByteBuffer buffer) {
        return true;
    }
}
