package app.ui.tabs;

import android.view.View;

import app.dialog.ConfirmDialog;

/**
 * Asks for confirmation before clearing; clicks are ignored while the fragment is busy.
 */
public final class ChatClickListener implements View.OnClickListener {

    public final ChatListFragment owner;

    public ChatClickListener(ChatListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ChatListFragment owner = this.owner;
        if (!owner.isBusy()) {
            ConfirmDialog.showConfirm(owner.context, new ClearChatTask(owner));
        }
    }
}
