package app.screens;

import android.view.View;

/**
 * Reloads the chat of the given screen on click.
 */
public final class ScreenClickListener2 implements View.OnClickListener {
    public final ChatScreen screen;

    public ScreenClickListener2(ChatScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        this.screen.reloadChat();
    }
}
