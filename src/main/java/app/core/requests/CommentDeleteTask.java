package app.core.requests;

import app.api.ApiRequest;

/**
 * "comments.delete": deletes comment id of user user_id.
 */
public class CommentDeleteTask extends ApiRequest<Object> {
    public CommentDeleteTask(long commentId, long userId) {
        super("comments.delete", true);
        putParam("id", commentId);
        putParam("user_id", userId);
    }
}
