/*
 * Starts ChatScreen's image picking on any click; the clicked view itself is not used.
 */
package app.screens;

import android.view.View;

public final class ForwardingClickListener implements View.OnClickListener {
    public final ChatScreen screen;

    public ForwardingClickListener(ChatScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        this.screen.pickImage();
    }
}
