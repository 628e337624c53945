/*
 * Runnable form of leaving chat-list action mode, so the switch can be posted to run later, as
 * SelectAllClickListener does.
 */
package app.ui.cards;

import app.screens.ScreenBinding;

public final class ClearActionModeTask implements Runnable {

    public final ActionModeBar owner;

    public ClearActionModeTask(final ActionModeBar owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.callback != null) {
            ((ScreenBinding) owner.callback).screen.chatList.setActionMode(false);
        }
    }
}
