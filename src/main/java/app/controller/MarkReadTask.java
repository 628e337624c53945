/*
 * Runnable that marks one chat as read on the server, then posts MESSAGES_READ. Only the chat id
 * goes into the request; the user id is just carried into the event.
 */
package app.controller;

import app.api.MarkReadRequest;
import app.core.EventBus;

public final class MarkReadTask implements Runnable {
    public final long chatId;
    public final long userId;

    public MarkReadTask(long chatId, long userId) {
        this.chatId = chatId;
        this.userId = userId;
    }

    @Override
    public final void run() {
        long chatId = this.chatId;
        long userId = this.userId;

        new MarkReadRequest(chatId).execute();

        EventBus.getInstance().post(EventBus.MESSAGES_READ, userId, chatId);
    }
}
