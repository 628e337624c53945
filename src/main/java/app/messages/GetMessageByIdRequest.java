/*
 * Requests one chat message by chat id and message id through getMessageById. The response buffer
 * is read as a Session, and its users are preloaded into UserDatabase from revisionNo() and
 * startedAt(). The message is then built from that same Session.
 */
package app.messages;

import app.api.ApiRequest;
import app.chat.data.Session;
import app.chat.message.ChatMessage;
import app.controller.UserDatabase;

import java.nio.ByteBuffer;

public class GetMessageByIdRequest extends ApiRequest {
    public GetMessageByIdRequest(long chatId, long messageId) {
        super("getMessageById", false);
        this.putParam("id", chatId);
        this.putParam("message_id", messageId);
    }

    @Override
    public Object parseResponse(ByteBuffer byteBuffer) {
        Session session = Session.parseRoot(byteBuffer);
        UserDatabase.getInstance().preloadUsers(session.revisionNo(), session.startedAt());
        return ChatMessage.fromPayload(session);
    }
}
