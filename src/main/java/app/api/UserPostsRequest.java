package app.api;

import app.chat.data.Snapshot;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * "posts.user": the posts of user id; answer field 0 is a vector of Snapshot tables.
 */
public class UserPostsRequest extends ApiRequest<List<Snapshot>> {
    public UserPostsRequest(long userId) {
        super("posts.user", false);
        putParam("id", userId);
    }

    /** The feed (userId 0) of the authors of one sex only: 1 men, 2 women; 0 sends no filter. */
    public UserPostsRequest(long userId, int sex) {
        this(userId);
        if (sex != 0) {
            putParam("sex", sex);
        }
    }

    @Override
    public List<Snapshot> emptyResult() {
        return new ArrayList<>();
    }

    @Override
    public List<Snapshot> parseResponse(ByteBuffer buffer) {
        List<Snapshot> list = new ArrayList<>();
        for (int table : rootTables(buffer, 0)) {
            Snapshot snapshot = new Snapshot();
            snapshot.init(table, buffer);
            list.add(snapshot);
        }
        return list;
    }
}
