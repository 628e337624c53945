package app.controller;

import com.tellaria.Application;

import app.api.UserPostsRequest;
import app.chat.data.Range;
import app.chat.data.Snapshot;
import app.chat.items.FolderList;
import app.chat.items.Post;
import app.chat.items.Profile;
import app.comment.Comment;
import app.core.EventBus;
import app.core.LooperThread;
import app.core.PrefsStore;
import app.worker.SessionManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The feed and the user's own post. The feed is read from the server ("posts.user": id 0 gives
 * everyone's posts, the user's id the user's own) on the controller's thread (executor), kept in a
 * cache file between runs and handed to the screens as a FolderList with EVENT_FEED_LOADED
 * (list, cleared, reset). The own post and its moderation state (1 on moderation, 2 published,
 * 3/4 rejected, 6 withdrawn) live in storage ("feed" preferences) and are announced with
 * EVENT_FEED_POST_UPDATED. Comments a user writes are sent from here as well.
 */
public class PostController {
    public static final LooperThread executor = new LooperThread("PostController");

    private static volatile PostController instance;

    public final PrefsStore storage = new PrefsStore("feed");
    /** The profiles a post can be published as: the signed-in user's, when known. */
    public final List<Profile> entries = new ArrayList<>();
    /** The own post's moderation state; 0 when there is none. */
    public byte state;

    private volatile Post current;
    private volatile FolderList memoryCache;
    private boolean loaded;

    public static PostController getInstance() {
        PostController local = instance;
        if (local == null) {
            synchronized (PostController.class) {
                local = instance;
                if (local == null) {
                    instance = local = new PostController();
                }
            }
        }
        return local;
    }

    /** Reads the own post's state from storage once. */
    public synchronized void ensureLoaded() {
        if (!loaded) {
            state = (byte) storage.prefs.getInt("feed.state.my.state", 0);
            loaded = true;
        }
    }

    /** Reloads the feed on the controller's thread; clear or force skip the cached copy. */
    public void refresh(boolean clear, boolean force) {
        executor.post(new RefreshTask(this, clear, force));
    }

    /** The own post as last loaded or published, or null. */
    public Post getCachedPost() {
        return current;
    }

    public Post getCurrent() {
        return current;
    }

    /** The signed-in user's profile, or null when signed out. */
    public Profile getAccount() {
        long userId = SessionManager.getInstance().userId;
        if (userId == 0L) {
            return null;
        }
        Profile profile = UserDatabase.getInstance().getCachedUser(userId);
        synchronized (entries) {
            entries.clear();
            if (profile != null) {
                entries.add(profile);
            }
        }
        return profile;
    }

    /**
     * Makes post the own post with the given moderation state, stores the state and announces
     * the post.
     */
    public void updatePost(Post post, byte newState) {
        ensureLoaded();
        state = newState;
        storage.prefs.edit().putInt("feed.state.my.state", newState).apply();
        if (newState == 6) {
            current = null;
        } else if (post != null) {
            current = post;
        }
        FolderList cached = memoryCache;
        if (cached != null) {
            cached.selected = current;
        }
        EventBus.getInstance().post(EventBus.EVENT_FEED_POST_UPDATED, post);
    }

    /** Forgets the in-memory copy of the feed; the next cached load reads the file again. */
    public void clearCache() {
        memoryCache = null;
    }

    public File getCacheFile() {
        return new File(Application.getCacheDirectory(), "feed.cache");
    }

    /** The feed as last stored, or null when there is none. */
    public FolderList loadCached() throws Exception {
        FolderList memory = memoryCache;
        if (memory != null) {
            return memory;
        }
        File file = getCacheFile();
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            int buffers = in.readInt();
            List<ByteBuffer> list = new ArrayList<>();
            for (int i = 0; i < buffers; i++) {
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                list.add(ByteBuffer.wrap(bytes).order(java.nio.ByteOrder.LITTLE_ENDIAN));
            }
            FolderList folders = new FolderList();
            folders.fixed = true;
            folders.sortMode = in.readByte();
            readPosts(in, list, folders.pinned);
            readPosts(in, list, folders.regular);
            List<Post> selected = new ArrayList<>();
            readPosts(in, list, selected);
            folders.selected = selected.isEmpty() ? null : selected.get(0);
            return folders;
        }
    }

    private static void readPosts(DataInputStream in, List<ByteBuffer> buffers, List<Post> out) throws Exception {
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            ByteBuffer bb = buffers.get(in.readInt());
            Snapshot snapshot = new Snapshot();
            snapshot.init(in.readInt(), bb);
            out.add(new Post(snapshot, false));
        }
    }

    /** The feed from the server: everyone's posts, pinned ones apart, and the own newest post. */
    public FolderList loadRemote() {
        FolderList folders = new FolderList();
        folders.fixed = true;
        // The filter sheet's choice (0 anyone, 1 men, 2 women) narrows the feed to those authors.
        List<Snapshot> feed = new UserPostsRequest(0L, SearchController.getInstance().getSex()).execute();
        long userId = SessionManager.getInstance().userId;
        for (Snapshot snapshot : feed) {
            Post post = new Post(snapshot, false);
            // The own post has its own block at the top ("selected"), so it is not listed twice.
            if (userId != 0L && post.getAuthorId() == userId) {
                continue;
            }
            if (post.isHidden()) {
                folders.pinned.add(post);
            } else {
                folders.regular.add(post);
            }
        }
        if (userId != 0L) {
            List<Snapshot> own = new UserPostsRequest(userId).execute();
            if (!own.isEmpty()) {
                folders.selected = new Post(own.get(0), false);
                applyModeration(folders.selected);
            }
        }
        return folders;
    }

    /**
     * Takes the own post's moderation state from the server's rating of it (the post's level:
     * 0 not rated yet, 1 rejected, 2 approved, 3 approved as flirting) and stores it.
     */
    public void applyModeration(Post own) {
        ensureLoaded();
        byte newState = own.getLevel() == 1 ? (byte) 5 : own.getLevel() >= 2 ? (byte) 2 : (byte) 1;
        if (newState != state) {
            state = newState;
            storage.prefs.edit().putInt("feed.state.my.state", newState).apply();
        }
    }

    /**
     * Takes a loaded feed: keeps it (memory and file), makes its own post current, asks for the
     * authors' profiles and posts EVENT_FEED_LOADED (folders, clear, force).
     */
    public void applyFolders(FolderList folders, boolean clear, boolean force) {
        if (folders.selected != null) {
            current = folders.selected;
        }
        if (folders != memoryCache) {
            memoryCache = folders;
            writeCache(folders);
        }
        List<Long> authors = new ArrayList<>();
        for (Post p : folders.pinned) {
            authors.add(p.getAuthorId());
        }
        for (Post p : folders.regular) {
            authors.add(p.getAuthorId());
        }
        if (!authors.isEmpty()) {
            UserDatabase.getInstance().fetchUsers(authors);
        }
        EventBus.getInstance().post(EventBus.EVENT_FEED_LOADED, folders, clear, force);
    }

    /**
     * Loads the page of the feed that follows the post named by lastTimestamp (the owner id the
     * adapter keys the post's row by) and posts it as an appended page.
     */
    public void loadMore(long lastTimestamp, int itemCount) {
        FolderList more = new FolderList();
        more.fixed = false;
        try {
            List<Snapshot> feed = new UserPostsRequest(0L, SearchController.getInstance().getSex())
                    .putParam("after", lastTimestamp).execute();
            long userId = SessionManager.getInstance().userId;
            for (Snapshot snapshot : feed) {
                Post post = new Post(snapshot, false);
                // Pinned posts are listed in their own block by the first load, so not again here.
                if ((userId == 0L || post.getAuthorId() != userId) && !post.isHidden()) {
                    more.regular.add(post);
                }
            }
        } catch (Throwable e) {
            Application.logError(e);
        }
        EventBus.getInstance().post(EventBus.EVENT_FEED_LOADED, more, false, false);
    }

    private void writeCache(FolderList folders) {
        File file = getCacheFile();
        Map<ByteBuffer, Integer> index = new IdentityHashMap<>();
        List<ByteBuffer> buffers = new ArrayList<>();
        List<List<Post>> groups = new ArrayList<>();
        groups.add(folders.pinned);
        groups.add(folders.regular);
        List<Post> selected = new ArrayList<>();
        if (folders.selected != null && folders.selected.data != null) {
            selected.add(folders.selected);
        }
        groups.add(selected);
        for (List<Post> group : groups) {
            for (Post p : group) {
                if (p.data != null && !index.containsKey(p.data.bb)) {
                    index.put(p.data.bb, buffers.size());
                    buffers.add(p.data.bb);
                }
            }
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(buffers.size());
            for (ByteBuffer bb : buffers) {
                ByteBuffer copy = bb.duplicate();
                copy.clear();
                byte[] bytes = new byte[copy.remaining()];
                copy.get(bytes);
                out.writeInt(bytes.length);
                out.write(bytes);
            }
            out.writeByte(folders.sortMode);
            for (List<Post> group : groups) {
                int count = 0;
                for (Post p : group) {
                    if (p.data != null) {
                        count++;
                    }
                }
                out.writeInt(count);
                for (Post p : group) {
                    if (p.data != null) {
                        out.writeInt(index.get(p.data.bb));
                        out.writeInt(p.data.pos);
                    }
                }
            }
        } catch (Throwable e) {
            Application.logError(e);
            file.delete();
        }
    }

    /** The comment the user just wrote on post postId, shown before the server has it. */
    public Comment createComment(long id, long postId, String text, long localId) {
        return new Comment(id, SessionManager.getInstance().userId, 0, text, false);
    }

    /**
     * The server's answer to a sent comment, as a comment table laid out like those of
     * "items.list": 0 and 1 the comment's id (0 when it was not stored), 2 the author (the user),
     * 3 the post id, 4 the text, 5 the local id it was shown under.
     */
    public Range createRange(Long id, long postId, String text, long localId) {
        d.c1.a_2 builder = new d.c1.a_2(64);
        int textOffset = builder.createString(text == null ? "" : text);
        builder.q(6);
        builder.e(0, id != null ? id : 0L, 0L);
        builder.e(1, id != null ? id : 0L, 0L);
        builder.e(2, SessionManager.getInstance().userId, 0L);
        builder.e(3, postId, 0L);
        builder.e(5, localId, 0L);
        builder.g(4, textOffset, 0);
        builder.l(builder.j());
        Range range = new Range();
        ByteBuffer bb = ByteBuffer.wrap(builder.p()).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        range.init(bb.getInt(bb.position()) + bb.position(), bb);
        return range;
    }

    /** The post a comment table belongs to (field 3). */
    public static long postIdOf(Range comment) {
        int o = comment.offset(10);
        return o != 0 ? comment.bb.getLong(o + comment.pos) : 0L;
    }
}
