/*
 * Calls ChatScreen.reloadChat on each tap, whichever view was clicked.
 */
package app.screens;

import android.view.View;

public final class ReloadChatClickListener implements View.OnClickListener {
    public final ChatScreen screen;

    public ReloadChatClickListener(ChatScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        this.screen.reloadChat();
    }
}
