package app.events;

import app.core.requests.ChatActionTask;

/**
 * "chats.action" sent from the chat screen: tells peer id what the user is doing there
 * (4: choosing a photo). The request is ChatActionTask's.
 */
public class ChatEventLogger extends ChatActionTask {
    public ChatEventLogger(long peerId, int action) {
        super(peerId, action);
    }
}
