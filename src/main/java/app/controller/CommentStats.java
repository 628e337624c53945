package app.controller;

/**
 * Comment counts shown with the posts of the feed. After a comment was deleted they are out of
 * date, so refresh reloads the feed from the server (not from the cached copy).
 */
public final class CommentStats {
    private CommentStats() {
    }

    public static void refresh() {
        PostController.getInstance().refresh(false, true);
    }
}
