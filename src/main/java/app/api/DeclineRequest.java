package app.api;

/**
 * "chats.decline": declines the chat request from peer id.
 */
public class DeclineRequest extends ApiRequest<Object> {
    public DeclineRequest(long peerId) {
        super("chats.decline", true);
        putParam("id", peerId);
    }
}
