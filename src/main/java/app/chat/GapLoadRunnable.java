package app.chat;

import app.chat.message.ChatMessage;
import app.messages.MessagesRangeRequest;
import app.messages.MessagesRecentRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Catches a chat up from its last known message: loads the newest page, and when that page starts
 * more than one id after the last known message, the range in between as well; stores what came
 * and lets the gap filler fill holes and post the list.
 */
public final class GapLoadRunnable implements Runnable {
    public final MessageGapFiller filler;
    public final long chatId;
    public final long messageId;

    public GapLoadRunnable(MessageGapFiller filler, long chatId, long messageId) {
        this.filler = filler;
        this.chatId = chatId;
        this.messageId = messageId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        List<ChatMessage> messages = new ArrayList<>((List<ChatMessage>) new MessagesRecentRequest(chatId).execute());

        if (messageId > 0 && !messages.isEmpty()) {
            long oldest = Long.MAX_VALUE;
            for (int i = 0; i < messages.size(); i++) {
                long id = messages.get(i).messageId;
                if (id > 0 && id < oldest) {
                    oldest = id;
                }
            }
            if (oldest != Long.MAX_VALUE && oldest > messageId + 1) {
                List<ChatMessage> range = (List<ChatMessage>) new MessagesRangeRequest(chatId, messageId, oldest).execute();
                for (int i = 0; i < range.size(); i++) {
                    ChatMessage message = range.get(i);
                    if (!messages.contains(message)) {
                        messages.add(message);
                    }
                }
            }
        }

        keepDeleted(chatId, 0, messages);
        if (messages.size() > 0) {
            MessageDatabase.getInstance().insertMessages(messages);
        }

        filler.fillGaps(chatId, messages);
    }

    /**
     * A message deleted on this device is stored as a kind 2 row under its ids (MessageTask): that
     * row stands in for the server's copy in the page, for the stored page older than olderThan
     * (the newest with 0), so the message stays gone.
     */
    static void keepDeleted(long chatId, long olderThan, List<ChatMessage> messages) {
        List<ChatMessage> stored = MessageDatabase.getInstance().loadMessages(chatId, olderThan);
        for (int i = 0; i < messages.size(); i++) {
            for (int k = 0; k < stored.size(); k++) {
                if (stored.get(k).kind == 2 && stored.get(k).messageId == messages.get(i).messageId) {
                    messages.set(i, stored.get(k));
                }
            }
        }
    }
}
