/*
 * Finds the first plain message row in the open chat's adapter. It acts only when that message is
 * not the user's own, has a positive id, and the device is online. In that case it clears the
 * chat's cached notification entry and queues a SendMessageTask for the chat and message id.
 */
package app.screens;

import com.tellaria.Application;

import app.chat.MessageAdapter;
import app.chat.ChatManager;
import app.chat.list.SendMessageTask;
import app.chat.message.ChatMessage;
import app.notification.ChatNotificationBuilder;

public final class PendingSendTask implements Runnable {

    public final ChatScreen screen;

    public PendingSendTask(ChatScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        ChatScreen screen = this.screen;

        MessageAdapter adapter = screen.chatList.messageAdapter;

        ChatMessage message = null;

        for (int i = 0; i < adapter.items.size(); i++) {

            MessageAdapter.Item item = adapter.items.get(i);
            // Only rows of view type 0 hold a message, and the loop stops at the first one, so
            // later messages are not considered.
            if (item == null || item.viewType != 0) continue;

            MessageAdapter.MessageItem messageItem = (MessageAdapter.MessageItem) item;
            message = messageItem.message;
            break;
        }


        if (message == null ||

                message.isOwnMessage() ||
                message.messageId <= 0 ||
                !Application.isOnline()) {
            return;
        }

        ChatManager chatManager = ChatManager.getInstance();

        long chatId = screen.peerId;
        long messageId = message.messageId;

        ChatNotificationBuilder.notifierCache.remove(chatId);

        SendMessageTask task = new SendMessageTask(
                chatManager,
                chatId,
                messageId
        );

        chatManager.queue.post(task);
    }
}
