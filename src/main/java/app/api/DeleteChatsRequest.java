package app.api;

import java.nio.ByteBuffer;
import java.util.Collection;

/**
 * "chats.delete": deletes the chats with the given ids (both: for the peer too). Gives true once
 * the server has answered, false on a failed call.
 */
public class DeleteChatsRequest extends ApiRequest<Boolean> {
    public DeleteChatsRequest(boolean both, Collection<Long> ids) {
        super("chats.delete", true);
        putParam("ids", ids);
        putParam("both", both);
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
