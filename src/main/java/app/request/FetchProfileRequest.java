package app.request;

import app.api.ApiRequest;
import app.chat.data.Request;

import java.nio.ByteBuffer;

/**
 * "profile.get": the full profile of user id, a Request table.
 */
public class FetchProfileRequest extends ApiRequest<Request> {
    public FetchProfileRequest(long profileId) {
        super("profile.get", false);
        putParam("id", profileId);
    }

    @Override
    public Request parseResponse(ByteBuffer buffer) {
        return Request.parseRoot(buffer);
    }
}
