package app.api;

import java.nio.ByteBuffer;

/**
 * "chats.privacy": stores the privacy flags of chat id (1 no notifications, 2 no screenshots,
 * 4 no image saving). Gives true once the server has answered, false on a failed call.
 */
public class ChatPrivacyRequest extends ApiRequest<Boolean> {
    public ChatPrivacyRequest(long chatId, int privacy) {
        super("chats.privacy", true);
        putParam("id", chatId);
        putParam("privacy", privacy);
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
