/*
 * Click handler that calls handleSecondChance(true) on its chat screen and keeps no state beyond
 * that screen reference.
 */
package app.screens;

import android.view.View;

public final class ShowSettingsClickListener implements View.OnClickListener {
    public final ChatScreen screen;

    public ShowSettingsClickListener(ChatScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        this.screen.handleSecondChance(true);
    }
}
