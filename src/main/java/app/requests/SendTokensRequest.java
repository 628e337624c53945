package app.requests;

import app.api.ApiRequest;

/**
 * "tokens.send": gives amount of the user's tokens to user id.
 */
public class SendTokensRequest extends ApiRequest<Object> {
    public SendTokensRequest(long userId, int amount) {
        super("tokens.send", true);
        putParam("id", userId);
        putParam("amount", amount);
    }
}
