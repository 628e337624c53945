/*
 * Sends a new post as a form-encoded POST and reads back the id the server gave it.
 */
package app.api;

import java.nio.ByteBuffer;

/**
 * "posts.create": answer field 0 is the new post's id (long); a failure gives 0.
 */
public class CreatePostRequest extends ApiRequest<Long> {
    public CreatePostRequest(String text, String tag, long ownerId, int kind, boolean isPublic, boolean isPinned, long createdAt, boolean allowComments) {
        super("posts.create", true);
        putParam("text", text);
        putParam("tag", tag);
        putParam("owner_id", ownerId);
        putParam("kind", kind);
        // valueText sends these booleans as 1 or 0; encodeParams leaves a null text or tag out of
        // the body entirely.
        putParam("public", isPublic);
        putParam("pinned", isPinned);
        putParam("created_at", createdAt);
        putParam("comments", allowComments);
    }

    @Override
    public Long emptyResult() {
        // 0 therefore means no post id: either the call failed or the answer lacked field 0.
        return 0L;
    }

    @Override
    public Long parseResponse(ByteBuffer buffer) {
        // The fallback 0L matches emptyResult.
        return rootLong(buffer, 0, 0L);
    }
}
