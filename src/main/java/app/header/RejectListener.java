package app.header;

import android.view.View;

import app.chat.data.Request;

/**
 * Reject button of a profile under review: "admin.review" with the profile's user id and
 * approved=0 (the profile is refused). On success the row leaves the list through
 * PROFILE_REMOVED(userId).
 */
public final class RejectListener implements View.OnClickListener {
    public final Request card;

    public RejectListener(Request card) {
        this.card = card;
    }

    @Override
    public final void onClick(View view) {
        ApproveListener.review(view, card, 0);
    }
}
