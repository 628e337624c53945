/*
 * Deduplicates photo-album loads and runs them on the RequestManager queue. The loading set holds
 * each user id that has a request posted but not finished. load adds the id before posting, and
 * the posted job removes it in a finally block, so a failed or null load frees the id and a later
 * call can retry.
 */
package app.data.users;

import app.api.ApiRequest;
import app.core.EventBus;
import app.model.photos.PhotoAlbum;
import app.requests.RequestManager;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads a user's photo album ("users.photos", answer: the PhotoAlbum root) and posts
 * userPhotosLoaded(album). A load already under way for the same user is not started again.
 */
public class UserLoader {
    public static volatile UserLoader instance;
    /**
     * Synchronized because the add in load runs on the caller's thread and the remove runs on the
     * queue thread.
     */
    public final Set<Long> loading = Collections.synchronizedSet(new HashSet<>());

    public static UserLoader getInstance() {
        UserLoader result = instance;
        if (result == null) {
            synchronized (UserLoader.class) {
                result = instance;
                if (result == null) {
                    instance = result = new UserLoader();
                }
            }
        }
        return result;
    }

    public void load(long userId) {
        // add returns false when the id is already present: a second load(7) while the first for 7
        // is queued or running just returns.
        if (!loading.add(userId)) {
            return;
        }
        RequestManager.getInstance().queue.post(() -> {
            try {
                PhotoAlbum album = new ApiRequest<PhotoAlbum>("users.photos") {
                    @Override
                    public PhotoAlbum parseResponse(ByteBuffer buffer) {
                        return PhotoAlbum.parseRoot(buffer);
                    }
                }.putParam("id", userId).execute();
                // A null album posts nothing, so listeners hear only of loads that produced an
                // album.
                if (album != null) {
                    EventBus.getInstance().post(EventBus.userPhotosLoaded, album);
                }
            } finally {
                loading.remove(userId);
            }
        });
    }
}
