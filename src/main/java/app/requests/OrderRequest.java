package app.requests;

import app.api.ApiRequest;
import app.chat.data.Envelope;

import java.nio.ByteBuffer;

/**
 * "order": pays for one item ("new_chat", "second_chances", "avatar<id>" ...) with the user's
 * tokens; the server grants the item and answers with the session Envelope. A refused order
 * (too few tokens) gives null.
 */
public class OrderRequest extends ApiRequest<Envelope> {
    public OrderRequest(String item) {
        super("order", true);
        putParam("item", item);
    }

    @Override
    public Envelope parseResponse(ByteBuffer buffer) {
        return Envelope.parseRoot(buffer);
    }
}
