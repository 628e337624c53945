package app.api;

/**
 * "posts.reset": withdraws the current user's post.
 */
public class ResetPostRequest extends ApiRequest<Object> {
    public ResetPostRequest() {
        super("posts.reset", true);
    }
}
