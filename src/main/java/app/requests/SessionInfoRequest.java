package app.requests;

import app.api.ApiRequest;
import app.chat.data.Envelope;

import java.nio.ByteBuffer;

/**
 * "session": the signed-in account's session state (premium counters, block, moderator flag,
 * request count, search flag, tags) as an Envelope.
 */
public class SessionInfoRequest extends ApiRequest<Envelope> {
    public SessionInfoRequest() {
        super("session", false);
    }

    @Override
    public Envelope parseResponse(ByteBuffer buffer) {
        return Envelope.parseRoot(buffer);
    }
}
