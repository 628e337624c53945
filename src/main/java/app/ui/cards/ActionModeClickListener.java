/*
 * Click handler that turns off action mode on the chat list of the screen reached through the
 * owner's callback.
 */
package app.ui.cards;

import android.view.View;

import app.screens.ScreenBinding;

public final class ActionModeClickListener implements View.OnClickListener {

    public final ActionModeBar owner;

    public ActionModeClickListener(final ActionModeBar owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        // The cast requires callback to be a ScreenBinding; a null callback makes the click do
        // nothing.
        if (owner.callback != null) {
            ((ScreenBinding) owner.callback).screen.chatList.setActionMode(false);
        }
    }
}
