package app.tasks;

import app.api.ApiRequest;

/**
 * "chats.read": sets the read state of chat id (read true/false) under the local operation id.
 */
public class ReadStateTask extends ApiRequest<Object> {
    public ReadStateTask(long chatId, boolean read, long localId) {
        super("chats.read", true);
        putParam("id", chatId);
        putParam("read", read);
        putParam("lid", localId);
    }
}
