package app.api;

import java.nio.ByteBuffer;

/**
 * "groups.leave": the user leaves group chat id. Gives true once the server has answered, false
 * on a failed call.
 */
public class LeaveGroupRequest extends ApiRequest<Boolean> {
    public LeaveGroupRequest(long groupId) {
        super("groups.leave", true);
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
