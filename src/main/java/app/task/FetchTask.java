package app.task;

import app.api.ApiRequest;
import app.chat.items.SocialLinks;

import java.nio.ByteBuffer;

/**
 * With no argument, "links": the app's social links (SocialLinks read from the answer root).
 * With a count, "pins.buy": buys that many post pins with the user's tokens.
 */
public class FetchTask extends ApiRequest<Object> {
    public final boolean links;

    public FetchTask() {
        super("links", false);
        this.links = true;
    }

    public FetchTask(int count) {
        super("pins.buy", true);
        this.links = false;
        putParam("count", count);
    }

    @Override
    public Object parseResponse(ByteBuffer buffer) {
        return links ? SocialLinks.parseRoot(buffer) : null;
    }
}
