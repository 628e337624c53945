/*
 * Creates a post on the server and mirrors it locally. run sends the text, tag, owner, kind,
 * visibility, pin, creation time and comment setting through CreatePostRequest, and a positive
 * returned id counts as success. On success, a premium pinned post uses up one pin-post credit.
 * The full record is then built into a Post, including level, expiry and flags, which were not
 * sent, and handed to the PostController.
 */
package app.controller;

import app.api.CreatePostRequest;
import app.chat.items.Post;
import app.core.EventBus;
import app.util.Helpers;

public final class SaveProfileTask implements Runnable {

    public final PostController store;
    public final String text;
    public final String tag;
    public final long ownerId;
    public final int kind;
    public final boolean isPublic;
    public final boolean isPinned;
    public final long createdAt;
    public final boolean allowComments;
    public final boolean isPremium;
    public final int level;
    public final long expiresAt;
    public final int flags;

    public SaveProfileTask(PostController store, String text, String tag, long ownerId, int kind, boolean isPublic, boolean isPinned, long createdAt, boolean allowComments, boolean isPremium, int level, long expiresAt, int flags) {
        this.store = store;
        this.text = text;
        this.tag = tag;
        this.ownerId = ownerId;
        this.kind = kind;
        this.isPublic = isPublic;
        this.isPinned = isPinned;
        this.createdAt = createdAt;
        this.allowComments = allowComments;
        this.isPremium = isPremium;
        this.level = level;
        this.expiresAt = expiresAt;
        this.flags = flags;
    }

    @Override
    public final void run() {
        PostController store = this.store;
        String text = this.text;
        String tag = this.tag;
        long ownerId = this.ownerId;
        int kind = this.kind;
        boolean isPublic = this.isPublic;
        boolean isPinned = this.isPinned;
        long createdAt = this.createdAt;
        boolean allowComments = this.allowComments;
        boolean isPremium = this.isPremium;
        int level = this.level;
        long expiresAt = this.expiresAt;
        int flags = this.flags;

        // The request result is unboxed to a long; an id of 0 or below is treated as failure, and
        // nothing local changes.
        long id = (Long) new CreatePostRequest(text, tag, ownerId, kind, isPublic, isPinned, createdAt, allowComments).execute();

        if (id > 0) {
            if (isPremium && isPinned) {
                int count = PremiumController.getInstance().getPinPostCount() - 1;
                // The key is removed rather than stored at zero, so getPinPostCount falls back to
                // 0. For example, a count of 1 gives 0 and removes the key, while a count of 3
                // stores 2.
                if (count <= 0) {
                    Helpers.removePref(PremiumController.prefs.prefs, "pin_post");
                } else {
                    Helpers.storeIntPref(PremiumController.prefs.prefs, "pin_post", count);
                }
                EventBus.getInstance().post(EventBus.PIN_POSTS_CHANGED);
            }

            store.updatePost(new Post(Post.buildRecord(id, text, level, ownerId, kind, isPublic, isPinned, expiresAt, createdAt, allowComments, flags), true), (byte) 1);
        }
    }
}
