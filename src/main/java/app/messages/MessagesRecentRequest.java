/*
 * Asks getMessagesRecent with only the chat id and the limit of 30 set by MessagesRequest.
 */
package app.messages;

public class MessagesRecentRequest extends MessagesRequest {
    public MessagesRecentRequest(long chatId) {
        super("getMessagesRecent", chatId);
    }
}
