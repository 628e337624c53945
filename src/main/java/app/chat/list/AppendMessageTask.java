package app.chat.list;

import java.util.Collections;

import app.chat.ChatView;
import app.chat.message.ChatMessage;

/**
 * Adds one arrived message to an open chat list (run through the list's append queue, so messages
 * go in one at a time and in arrival order); a message already in the list is not added again.
 */
public final class AppendMessageTask implements Runnable {
    public final ChatView chatList;
    public final ChatMessage message;

    public AppendMessageTask(ChatView chatList, ChatMessage message) {
        this.chatList = chatList;
        this.message = message;
    }

    @Override
    public void run() {
        int added = chatList.messageAdapter.addMessages(Collections.singletonList(message));
        if (added > 0) {
            chatList.messageAdapter.notifyDataSetChanged();
            chatList.updateVisibleGradients();
        }
    }
}
