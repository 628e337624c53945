/*
 * Changes one moderator's scope flags on the server and reports the outcome. When the edited
 * moderator is the signed-in one, DataLoader.currentModer is reloaded on the same thread, so the
 * canModeratePosts, canEditPosts and canBlockUsers checks follow the new flags.
 */
package app.data.loader;

import app.api.ApiRequest;
import app.core.EventBus;
import app.data.admin.DataLoader;

import java.nio.ByteBuffer;

/**
 * "moders.scope": sets moderator user_id's scope flags. Posts MODER_UPDATED(userId, success).
 */
public final class LoadTask implements Runnable {
    public final DataLoader loader;
    public final long userId;
    public final int flags;

    public LoadTask(DataLoader loader, long userId, int flags) {
        this.loader = loader;
        this.userId = userId;
        this.flags = flags;
    }

    @Override
    public void run() {
        Boolean ok = new ApiRequest<Boolean>("moders.scope", true) {
            @Override
            public Boolean emptyResult() {
                return false;
            }

            @Override
            public Boolean parseResponse(ByteBuffer buffer) {
                // Any parsed answer is read as success, and the empty result (false) as failure.
                return true;
            }
        }.putParam("user_id", userId).putParam("scope", flags).execute();
        if (ok && loader.currentModer != null && loader.currentModer.id == userId) {
            // Called directly rather than posted, so the refreshed record is in place before
            // MODER_UPDATED goes out.
            loader.reloadModer();
        }
        EventBus.getInstance().post(EventBus.MODER_UPDATED, userId, ok);
    }
}
