package app.header;

import android.view.View;

import java.nio.ByteBuffer;

import app.api.ApiRequest;
import app.chat.data.Request;
import app.core.EventBus;
import app.data.admin.DataLoader;

/**
 * Approve button of a profile under review: "admin.review" with the profile's user id and
 * approved=1 (the profile is accepted). On success the row leaves the list through
 * PROFILE_REMOVED(userId).
 */
public final class ApproveListener implements View.OnClickListener {
    public final Request card;

    public ApproveListener(Request card) {
        this.card = card;
    }

    @Override
    public final void onClick(View view) {
        review(view, card, 1);
    }

    /** Sends the review of the card's profile (approved 1 or 0) with the button off meanwhile. */
    public static void review(View view, Request card, int approved) {
        final long userId = card.checkedAt();
        view.setEnabled(false);
        DataLoader.getInstance().queue.post(() -> {
            Boolean ok = new ApiRequest<Boolean>("admin.review", true) {
                @Override
                public Boolean emptyResult() {
                    return false;
                }

                @Override
                public Boolean parseResponse(ByteBuffer buffer) {
                    return true;
                }
            }.putParam("user_id", userId).putParam("approved", approved).execute();
            if (ok)
                EventBus.getInstance().post(EventBus.PROFILE_REMOVED, userId);
            view.post(() -> view.setEnabled(true));
        });
    }
}
