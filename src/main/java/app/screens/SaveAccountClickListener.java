/*
 * Click listener that forwards every click to SaveAccountScreen.saveAccount, whichever view was
 * clicked.
 */
package app.screens;

import android.view.View;

public final class SaveAccountClickListener implements View.OnClickListener {
    public final SaveAccountScreen screen;

    public SaveAccountClickListener(SaveAccountScreen saveAccountScreen) {
        this.screen = saveAccountScreen;
    }

    @Override
    public final void onClick(View view) {
        this.screen.saveAccount();
    }
}
