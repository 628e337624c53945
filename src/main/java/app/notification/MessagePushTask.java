package app.notification;

import app.chat.MessageDatabase;
import app.chat.message.ChatMessage;
import app.messages.GetMessageByIdRequest;

/**
 * A push naming a new message (chat id, message id): fetches that message and saves it, which
 * raises the chat notification with its reply action, shows the in-app bubble and adds it to an
 * open chat. Runs off the main thread, as pushes arrive.
 */
public final class MessagePushTask implements Runnable {
    public final long chatId;
    public final long messageId;

    public MessagePushTask(long chatId, long messageId) {
        this.chatId = chatId;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        Object message = new GetMessageByIdRequest(chatId, messageId).execute();
        if (message instanceof ChatMessage) {
            MessageDatabase.getInstance().saveMessage((ChatMessage) message);
        }
    }
}
