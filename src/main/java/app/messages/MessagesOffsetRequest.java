/*
 * Asks getMessagesOffset for messages of a chat from messageId with reverse set to 1, on top of
 * the id and limit 30 from MessagesRequest.
 */
package app.messages;

public class MessagesOffsetRequest extends MessagesRequest {
    public MessagesOffsetRequest(long chatId, long messageId) {
        super("getMessagesOffset", chatId);
        this.putParam("from", messageId);
        this.putParam("reverse", 1);
    }
}
