/*
 * Base for the message list calls: it sets the chat id and limit 30, and turns the response buffer
 * into a list of ChatMessage in SlotList order.
 */
package app.messages;

import app.api.ApiRequest;
import app.chat.data.SlotList;
import app.chat.message.ChatMessage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class MessagesRequest extends ApiRequest {
    public MessagesRequest(String method, long chatId) {
        super(method, false);
        this.putParam("id", chatId);
        this.putParam("limit", 30);
    }

    @Override
    public Object emptyResult() {
        return new ArrayList();
    }

    @Override
    public List<ChatMessage> parseResponse(ByteBuffer byteBuffer) {
        ArrayList<ChatMessage> list = new ArrayList<>();
        SlotList slotList = SlotList.parseRoot(byteBuffer);
        int vectorOffset = slotList.offset(4);
        // An absent vector field, offset 0, gives length 0 and an empty list; a vector of 3 slots
        // gives 3 messages, slot 0 first.
        int length = vectorOffset != 0 ? slotList.vectorLength(vectorOffset) : 0;
        for (int i = 0; i < length; i++) {
            list.add(ChatMessage.fromPayload(slotList.slot(i)));
        }
        return list;
    }
}
