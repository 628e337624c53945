package app.core.data.api;

import app.api.ApiRequest;
import app.data.admin.DataLoader;

/**
 * "posts.update": a moderator's edit of the text of the post of owner_id; runs on the
 * DataLoader queue, then reloads the admin feed.
 */
public final class PostUpdateRequest implements Runnable {
    public final DataLoader loader;
    public final long ownerId;
    public final String text;

    public PostUpdateRequest(DataLoader loader, long ownerId, String text) {
        this.loader = loader;
        this.ownerId = ownerId;
        this.text = text;
    }

    @Override
    public void run() {
        new ApiRequest<Object>("posts.update", true).putParam("owner_id", ownerId).putParam("text", text).execute();
        loader.loadAdminFeed();
    }
}
