/*
 * Asks getMessagesRange for a chat's messages from start to end, with MessagesRequest's limit of
 * 30.
 */
package app.messages;

public class MessagesRangeRequest extends MessagesRequest {
    public MessagesRangeRequest(long chatId, long start, long end) {
        super("getMessagesRange", chatId);
        this.putParam("from", start);
        this.putParam("to", end);
    }
}
