/*
 * Declines the open chat request. It lowers the pending request count, sends DeclineRequest, posts
 * requestRemoved, queues RemoveChatTask and restarts the chat screen, then may ask for an app
 * review.
 */
package app.screens;

import android.view.View;

import app.api.DeclineRequest;
import app.core.EventBus;
import app.chat.ChatManager;
import app.messaging.RemoveChatTask;
import app.worker.SessionManager;

public final class DeclineChatRequestClickListener implements View.OnClickListener {
    public final ChatScreen screen;

    public DeclineChatRequestClickListener(final ChatScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(final View view) {
        final ChatManager chatManager = ChatManager.getInstance();
        // peerId is read once, before restartChat, so the request, the event and the removal task
        // all use the same id.
        final long peerId = screen.peerId;

        final SessionManager sessionManager = SessionManager.getInstance();
        sessionManager.setRequestCount(sessionManager.requestCount - 1);
        new DeclineRequest(peerId).send();
        EventBus.getInstance().post(EventBus.requestRemoved, peerId);

        chatManager.queue.post(new RemoveChatTask(chatManager, peerId));

        screen.restartChat();

        if (screen.canShowRating())
            screen.requestAppReview();
    }
}
