package app.header;

import android.view.View;

import com.tellaria.StartActivity;

import admin.screens.AdminFilteredLogsScreen;
import app.chat.data.Account;

/**
 * Long press on the action badge of a moderation log row: opens the log narrowed to this kind of
 * action by the row's moderator.
 */
public final class ActionLongClickListener implements View.OnLongClickListener {
    public final PermissionsView owner;
    public final Account entry;

    public ActionLongClickListener(PermissionsView owner, Account entry) {
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public final boolean onLongClick(View view) {
        StartActivity.showFragment(owner.getContext(), AdminFilteredLogsScreen.newInstance(entry.size(), entry.flags()));
        return true;
    }
}
