/*
 * On a click, unless the search screen reports itself busy, shows a confirmation dialog and hands
 * it a ClearChatTask for this screen.
 */
package app.ui.tabs;

import android.view.View;

import app.ui.dialog.ConfirmDialog;

public final class ChatClickListener implements View.OnClickListener {

    public final SearchScreen owner;

    public ChatClickListener(SearchScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        SearchScreen owner = this.owner;
        if (!owner.isBusy()) {
            ConfirmDialog.showConfirm(owner.context, new ClearChatTask(owner));
        }
    }
}
