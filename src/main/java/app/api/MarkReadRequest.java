package app.api;

/**
 * "messages.read": marks the chat with id read up to its last message.
 */
public class MarkReadRequest extends ApiRequest<Object> {
    public MarkReadRequest(long chatId) {
        super("messages.read", true);
        putParam("id", chatId);
    }
}
