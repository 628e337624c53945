package app.header;

import android.view.View;

import com.tellaria.StartActivity;

import app.chat.data.Account;

/**
 * Photo of a reviewed report in the moderation log: opens the reported user (the row's item id).
 */
public final class ReportAvatarClickListener implements View.OnClickListener {
    public final Account entry;

    public ReportAvatarClickListener(Account entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        long userId = entry.updatedAt();
        if (userId > 0)
            StartActivity.setPendingPeer(view.getContext(), userId, null, false);
    }
}
