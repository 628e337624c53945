/*
 * Runnable that fetches one chat's messages with HistoryRequest on the calling thread and posts
 * them as HISTORY_LOADED together with the user id and chat id, so a listener can tell which
 * conversation they belong to.
 */
package app.controller;

import app.api.HistoryRequest;
import app.chat.message.ChatMessage;
import app.core.EventBus;

import java.util.List;

public final class LoadHistoryTask implements Runnable {

    public final long userId;
    public final long chatId;

    public LoadHistoryTask(long userId, long chatId) {
        this.userId = userId;
        this.chatId = chatId;
    }

    @Override
    public final void run() {
        long userId = this.userId;
        long chatId = this.chatId;

        List<ChatMessage> messages = (List<ChatMessage>) new HistoryRequest(userId, chatId).execute();

        EventBus.getInstance().post(EventBus.HISTORY_LOADED, userId, chatId, messages);
    }
}
