package app.core.requests;

import app.api.ApiRequest;

/**
 * "chats.action": tells peer id what the user is doing in the chat (2: recording voice).
 */
public class ChatActionTask extends ApiRequest<Object> {
    public ChatActionTask(long chatId, int action) {
        super("chats.action", true);
        putParam("id", chatId);
        putParam("action", action);
    }
}
