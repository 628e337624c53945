/*
 * Finds and fetches missing messages in a peer's history. fillGaps sorts the list, fetches each
 * gap between neighbours through MessagesRangeRequest.execute and stores whatever comes back, then
 * posts the sorted list in a MessagesLoadedRunnable. scheduleGapFill queues this as a
 * GapLoadRunnable on MessageDatabase's log thread.
 */
package app.chat;

import com.tellaria.Application;

import app.chat.message.ChatMessage;
import app.messages.MessagesRangeRequest;

import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class MessageGapFiller {

    public volatile static MessageGapFiller instance;

    public static MessageGapFiller getInstance() {
        MessageGapFiller result = instance;

        if (result == null) {
            synchronized (MessageGapFiller.class) {
                result = instance;

                if (result == null) {
                    instance = result = new MessageGapFiller();
                }
            }
        }

        return result;
    }

    public final void fillGaps(long peerId, List<ChatMessage> messages) {
        Collections.sort(messages, MessageOrderComparator.INSTANCE);

        ListIterator<ChatMessage> iterator = messages.listIterator();

        while (iterator.hasNext()) {
            ChatMessage a = iterator.next();

            // The partner of a is the element after it, so the walk stops when a is last.
            if (iterator.nextIndex() >= messages.size()) {
                break;
            }

            long aIndex = a.messageId;
            long bIndex = messages.get(iterator.nextIndex()).messageId;

            if (aIndex + 1 == bIndex) {
                continue;
            }

            // Pairs with an id of 0 or below are skipped. Only gaps over 1 in either direction are
            // fetched: ids 5 and 9 request 5 to 9, while 5 and 6 do nothing.
            if (!(0 < aIndex && 0 < bIndex)) {
                continue;
            }

            if (1 < Math.abs(aIndex - bIndex)) {
                List batch = (List) new MessagesRangeRequest(peerId, a.messageId, bIndex).execute();

                if (batch.size() > 0) {
                    MessageDatabase.getInstance().insertMessages(batch);
                }
            }
        }

        Application.postDelayed(new MessagesLoadedRunnable(peerId, messages), 0);
    }

    public void scheduleGapFill(long chatId, long messageId) {
        MessageDatabase.getInstance().log.post(new GapLoadRunnable(this, chatId, messageId));
    }
}
