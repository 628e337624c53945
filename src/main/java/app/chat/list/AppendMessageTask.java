package app.chat.list;

import java.util.Collections;

import app.chat.ChatView;
import app.chat.MessageAdapter;
import app.chat.message.ChatMessage;

/**
 * Adds one arrived message to an open chat list (run through the list's append queue, so messages
 * go in one at a time and in arrival order); a message already in the list is not added again,
 * except that a kind 2 row under its ids (the message deleted here) replaces it in place. A settled
 * copy of a listed message (an own message once sent, or refused) gives its server id and send
 * state to the list's copy, so the row shows it sent or failed and a delete built from it is stored
 * under that id; a pending copy, which a send may save after the settled one, gives nothing.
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
        MessageAdapter adapter = chatList.messageAdapter;
        int index = adapter.indexOfItem(new MessageAdapter.MessageItem(message));
        if (index >= 0 && message.kind == 2) {
            adapter.items.set(index, new MessageAdapter.MessageItem(message));
            adapter.notifyItemChanged(index);
            return;
        }
        if (index >= 0 && message.sendState != 1) {
            ChatMessage shown = ((MessageAdapter.MessageItem) adapter.items.get(index)).message;
            shown.messageId = message.messageId;
            shown.sendState = message.sendState;
            adapter.notifyItemChanged(index);
        }
        int added = chatList.messageAdapter.addMessages(Collections.singletonList(message));
        if (added > 0) {
            chatList.messageAdapter.notifyDataSetChanged();
            chatList.updateVisibleGradients();
        }
    }
}
