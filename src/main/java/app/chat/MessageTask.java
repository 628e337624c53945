package app.chat;

import com.tellaria.Application;

import java.util.Collections;

import app.chat.message.ChatMessage;
import app.chat.message.DividerMessage;

/**
 * Runs on the message database's queue: a message deleted on this device is stored as a kind 2
 * row under its ids (server id and local id), in place of the message, so the stored history keeps
 * its sequence and the message stays gone.
 */
public final class MessageTask implements Runnable {
    public final MessageDatabase database;
    public final ChatMessage message;

    public MessageTask(MessageDatabase database, ChatMessage message) {
        this.database = database;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            database.insertMessages(Collections.singletonList((ChatMessage) new DividerMessage(message.messageId,
                    message.chatId, message.senderId, message.clientId, message.remoteId)));
        } catch (Throwable t) {
            Application.logError(t);
        }
    }
}
