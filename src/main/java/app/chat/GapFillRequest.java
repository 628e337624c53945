package app.chat;

import app.chat.message.ChatMessage;
import app.messages.MessagesOffsetRequest;
import app.messages.MessagesRecentRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the page of peer's messages older than messageId (the newest page when messageId is 0),
 * stores it and hands it to the gap filler, which fills holes and posts the loaded list.
 */
public final class GapFillRequest implements Runnable {
    public final MessageGapFiller filler;
    public final long messageId;
    public final long peerId;

    public GapFillRequest(MessageGapFiller filler, long messageId, long peerId) {
        this.filler = filler;
        this.messageId = messageId;
        this.peerId = peerId;
    }

    @Override
    public void run() {
        List<ChatMessage> messages = new ArrayList<>((List<ChatMessage>) (messageId > 0
                ? new MessagesOffsetRequest(peerId, messageId).execute()
                : new MessagesRecentRequest(peerId).execute()));
        GapLoadRunnable.keepDeleted(peerId, messageId, messages);
        if (messages.size() > 0) {
            MessageDatabase.getInstance().insertMessages(messages);
        }
        filler.fillGaps(peerId, messages);
    }
}
