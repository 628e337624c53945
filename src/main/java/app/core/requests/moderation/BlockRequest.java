package app.core.requests.moderation;

import app.api.ApiRequest;

/**
 * "moderation.block": blocks user id for hours hours with the moderator's comment.
 */
public class BlockRequest extends ApiRequest<Object> {
    public BlockRequest(long userId, int hours, String comment) {
        super("moderation.block", true);
        putParam("id", userId);
        putParam("hours", hours);
        putParam("comment", comment);
    }
}
