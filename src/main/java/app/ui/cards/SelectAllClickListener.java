/*
 * Marks the chat list's selected chats through ChatManager, then leaves action mode.
 */
package app.ui.cards;

import android.view.View;

import com.tellaria.Application;

import app.chat.ChatManager;
import app.screens.ScreenBinding;

public final class SelectAllClickListener implements View.OnClickListener {

    public final ActionModeBar owner;

    public SelectAllClickListener(final ActionModeBar owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        if (owner.callback != null) {
            ChatManager.getInstance().markChats(true, ((ScreenBinding) owner.callback).screen.chatList.getSelectedIds());

            // Posted rather than run inline, so action mode ends only after the selected ids have
            // been read and the click has finished.
            Application.postDelayed(new ClearActionModeTask(owner), 0L);
        }
    }
}
