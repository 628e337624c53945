/*
 * Sends one moderator-removal API call and reports its outcome on the event bus.
 */
package app.chat.data;

import app.api.ApiRequest;
import app.core.EventBus;

import java.nio.ByteBuffer;

/**
 * "moders.remove": removes moderator id (with the comment given). Posts
 * adminUserRemoved(id, success).
 */
public final class LoadChatRequest implements Runnable {
    public final long id;
    public final String comment;

    public LoadChatRequest(long id, String comment) {
        this.id = id;
        this.comment = comment;
    }

    @Override
    public void run() {
        // A parsed response counts as success without reading its body; emptyResult supplies
        // false, the value posted when no response is parsed.
        Boolean ok = new ApiRequest<Boolean>("moders.remove", true) {
            @Override
            public Boolean emptyResult() {
                return false;
            }

            @Override
            public Boolean parseResponse(ByteBuffer buffer) {
                return true;
            }
        }.putParam("id", id).putParam("comment", comment).execute();
        // Posted for success and failure alike, so listeners tell them apart by ok.
        EventBus.getInstance().post(EventBus.adminUserRemoved, id, ok);
    }
}
