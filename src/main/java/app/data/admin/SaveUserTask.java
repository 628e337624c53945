package app.data.admin;

import app.api.ApiRequest;
import app.comment.Comment;
import app.core.EventBus;

import java.nio.ByteBuffer;

/**
 * "moders.add": makes user id a moderator with the comment; the answer is the new moderator
 * table. Posts adminUserAdded(moderator) once added.
 */
public final class SaveUserTask implements Runnable {
    public final long userId;
    public final String comment;

    public SaveUserTask(long userId, String comment) {
        this.userId = userId;
        this.comment = comment;
    }

    @Override
    public void run() {
        Comment moder = new ApiRequest<Comment>("moders.add", true) {
            @Override
            public Comment parseResponse(ByteBuffer buffer) {
                return DataLoader.readModer(buffer, rootTable(buffer));
            }
        }.putParam("id", userId).putParam("comment", comment).execute();
        if (moder != null) {
            EventBus.getInstance().post(EventBus.adminUserAdded, moder);
        }
    }
}
