package app.header;

import android.view.View;

import com.tellaria.StartActivity;

import admin.screens.AdminFilteredLogsScreen;
import app.chat.data.Account;

/**
 * Action badge of a moderation log row: opens the log narrowed to this kind of action (all
 * moderators).
 */
public final class ActionClickListener implements View.OnClickListener {
    public final PermissionsView owner;
    public final Account entry;

    public ActionClickListener(PermissionsView owner, Account entry) {
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        StartActivity.showFragment(owner.getContext(), AdminFilteredLogsScreen.newInstance(0, entry.flags()));
    }
}
