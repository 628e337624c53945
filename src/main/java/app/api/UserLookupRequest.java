package app.api;

import java.nio.ByteBuffer;

/**
 * "users.lookup": answer field 0 is the id found (long); a failure or an absent field gives null.
 */
public class UserLookupRequest extends ApiRequest<Long> {
    public UserLookupRequest(long userId, String name, long time) {
        super("users.lookup", false);
        putParam("id", userId);
        putParam("name", name);
        putParam("time", time);
    }

    @Override
    public Long parseResponse(ByteBuffer buffer) {
        int p = field(buffer, rootTable(buffer), 0);
        return p != 0 ? buffer.getLong(p) : null;
    }
}
