/*
 * Loads the message history between a user and a chat for moderation. It reads the answer as a
 * SlotList root and turns each slot into a ChatMessage, in slot order.
 */
package app.api;

import app.chat.data.SlotList;
import app.chat.message.ChatMessage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * "moderation.history": the messages between user_id and chat_id, in a SlotList like the
 * messages requests.
 */
public class HistoryRequest extends ApiRequest<List<ChatMessage>> {
    public HistoryRequest(long userId, long chatId) {
        // The call is a GET, so both ids go in the query string.
        super("moderation.history", false);
        putParam("user_id", userId);
        putParam("chat_id", chatId);
    }

    @Override
    public List<ChatMessage> emptyResult() {
        // A failure gives an empty list, the same result as a conversation with no messages.
        return new ArrayList<>();
    }

    @Override
    public List<ChatMessage> parseResponse(ByteBuffer buffer) {
        List<ChatMessage> list = new ArrayList<>();
        SlotList slotList = SlotList.parseRoot(buffer);
        // offset 4 is the root's first field. A 0 here means the field is absent, so length stays
        // 0 and the loop is skipped.
        int vectorOffset = slotList.offset(4);
        int length = vectorOffset != 0 ? slotList.vectorLength(vectorOffset) : 0;
        for (int i = 0; i < length; i++) {
            // fromPayload decodes the payload held in slot i.
            list.add(ChatMessage.fromPayload(slotList.slot(i)));
        }
        return list;
    }
}
