package app.events;

import app.api.ApiRequest;

/**
 * "chats.second_chance": uses one of the user's second chances to reopen the closed chat with
 * peer id, under the local operation id lid.
 */
public class ChatAction extends ApiRequest<Object> {
    public ChatAction(long peerId, long localId) {
        super("chats.second_chance", true);
        putParam("id", peerId);
        putParam("lid", localId);
    }
}
