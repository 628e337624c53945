package app.requests;

import app.api.ApiRequest;
import app.chat.data.Envelope;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * "purchases": hands the store's purchases to the server for checking; the answer is the session
 * Envelope with the premium state the server grants for them.
 */
public class PurchasesRequest extends ApiRequest<Envelope> {
    public PurchasesRequest(List purchases) {
        super("purchases", true);
        putParam("purchases", purchases);
    }

    @Override
    public Envelope parseResponse(ByteBuffer buffer) {
        return Envelope.parseRoot(buffer);
    }
}
