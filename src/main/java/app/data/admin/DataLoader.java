package app.data.admin;

import app.api.ApiRequest;
import app.chat.data.Snapshot;
import app.chat.items.Post;
import app.chat.data.Request;
import app.comment.Comment;
import app.core.AppUtils;
import app.core.EventBus;
import app.core.LooperThread;
import app.worker.SessionManager;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The moderation side's loader: its own queue, the signed-in moderator's record (currentModer,
 * whose scope bits gate what the admin screens offer) and the admin lists.
 */
public class DataLoader {
    public static volatile DataLoader instance;

    public final LooperThread queue = new LooperThread("DataLoader");
    public volatile Comment currentModer;

    public static DataLoader getInstance() {
        DataLoader result = instance;
        if (result == null) {
            synchronized (DataLoader.class) {
                result = instance;
                if (result == null) {
                    instance = result = new DataLoader();
                }
            }
        }
        return result;
    }

    /**
     * Makes sure the moderator's record is (being) loaded.
     */
    public static void load() {
        DataLoader loader = getInstance();
        if (loader.currentModer == null && loader.isModerator()) {
            loader.queue.post(loader::reloadModer);
        }
    }

    public boolean isLoggedIn() {
        return !SessionManager.getInstance().isIncomplete();
    }

    public boolean isModerator() {
        return isLoggedIn() && SessionManager.getInstance().moderator;
    }

    public boolean canModeratePosts() {
        return currentModer != null && AppUtils.hasFlag(currentModer.scope, 1);
    }

    public boolean canEditPosts() {
        return currentModer != null && AppUtils.hasFlag(currentModer.scope, 2);
    }

    public boolean canBlockUsers() {
        return currentModer != null && AppUtils.hasFlag(currentModer.scope, 4);
    }

    /**
     * Reloads the moderator's record and the profiles under review.
     */
    public void refresh() {
        queue.post(this::reloadModer);
        queue.post(this::reloadProfiles);
    }

    /**
     * "moders.me": the signed-in moderator's record (a moderator table, see readModer).
     */
    public void reloadModer() {
        Comment moder = new ApiRequest<Comment>("moders.me") {
            @Override
            public Comment parseResponse(ByteBuffer buffer) {
                return readModer(buffer, rootTable(buffer));
            }
        }.execute();
        if (moder != null) {
            currentModer = moder;
        }
    }

    /**
     * "admin.profiles": the profiles waiting for review, a vector of Request tables.
     */
    public void reloadProfiles() {
        List<Request> list = new ApiRequest<List<Request>>("admin.profiles") {
            @Override
            public List<Request> emptyResult() {
                return new ArrayList<>();
            }

            @Override
            public List<Request> parseResponse(ByteBuffer buffer) {
                List<Request> items = new ArrayList<>();
                for (int table : rootTables(buffer, 0)) {
                    Request request = new Request();
                    request.init(table, buffer);
                    items.add(request);
                }
                return items;
            }
        }.execute();
        EventBus.getInstance().post(EventBus.PROFILES_LOADED, list);
    }

    /**
     * "admin.feed": the posts waiting for moderation, a vector of Snapshot tables.
     */
    public void loadAdminFeed() {
        queue.post(() -> {
            ArrayList<Post> list = new ApiRequest<ArrayList<Post>>("admin.feed") {
                @Override
                public ArrayList<Post> emptyResult() {
                    return new ArrayList<>();
                }

                @Override
                public ArrayList<Post> parseResponse(ByteBuffer buffer) {
                    ArrayList<Post> posts = new ArrayList<>();
                    for (int table : rootTables(buffer, 0)) {
                        Snapshot snapshot = new Snapshot();
                        snapshot.init(table, buffer);
                        posts.add(new Post(snapshot, false));
                    }
                    return posts;
                }
            }.execute();
            EventBus.getInstance().post(EventBus.adminFeedLoaded, list);
        });
    }

    /**
     * "moders.list": the moderators, a vector of moderator tables.
     */
    public void loadAdminUsers() {
        queue.post(() -> {
            List<Comment> list = new ApiRequest<List<Comment>>("moders.list") {
                @Override
                public List<Comment> emptyResult() {
                    return new ArrayList<>();
                }

                @Override
                public List<Comment> parseResponse(ByteBuffer buffer) {
                    List<Comment> moders = new ArrayList<>();
                    for (int table : rootTables(buffer, 0)) {
                        moders.add(readModer(buffer, table));
                    }
                    return moders;
                }
            }.execute();
            EventBus.getInstance().post(EventBus.adminUsersLoaded, list);
        });
    }

    /**
     * "admin.rate": the moderator's decision (1 reject, 2 approve, 3 approve as flirting) on the
     * post of owner_id; the answer's field 0 is the rated post's id, which then leaves the admin
     * feed (adminPostRemoved carries the post id, as the feed's items are keyed by it).
     */
    public void ratePost(long ownerId, int rating) {
        queue.post(() -> {
            Long postId = new ApiRequest<Long>("admin.rate", true) {
                @Override
                public Long emptyResult() {
                    return 0L;
                }

                @Override
                public Long parseResponse(ByteBuffer buffer) {
                    return rootLong(buffer, 0, 0L);
                }
            }.putParam("owner_id", ownerId).putParam("rating", rating).execute();
            if (postId != 0L) {
                EventBus.getInstance().post(EventBus.adminPostRemoved, postId);
            }
        });
    }

    /**
     * A moderator table: {0: the moderator's user id long, 1: the appointing moderator's user id
     * long, 2: scope int, 3: comment string, 4: removed bool}, as Comment(id, authorId, ...); a
     * moderator nobody appointed (field 1 absent) gets authorId -1, the rows' "no owner".
     */
    public static Comment readModer(ByteBuffer bb, int table) {
        int id = ApiRequest.field(bb, table, 0);
        int user = ApiRequest.field(bb, table, 1);
        int scope = ApiRequest.field(bb, table, 2);
        int text = ApiRequest.field(bb, table, 3);
        int removed = ApiRequest.field(bb, table, 4);
        String comment = ApiRequest.stringAt(bb, text);
        return new Comment(id != 0 ? bb.getLong(id) : 0L, user != 0 ? bb.getLong(user) : -1L,
                scope != 0 ? bb.getInt(scope) : 0, comment, removed != 0 && bb.get(removed) != 0);
    }
}
