/*
 * Click handler that makes the link screen save its link by calling saveLink(true).
 */
package app.screens;

import android.view.View;

public final class ScreenClickListener implements View.OnClickListener {
    public final LinkScreen screen;

    public ScreenClickListener(LinkScreen linkScreen) {
        this.screen = linkScreen;
    }

    @Override
    public final void onClick(View view) {
        screen.saveLink(true);
    }
}
