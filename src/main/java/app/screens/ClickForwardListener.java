/*
 * Forwards every tap on its view to EditProfileScreen.saveProfile, whichever view was clicked.
 */
package app.screens;

import android.view.View;

public final class ClickForwardListener implements View.OnClickListener {
    public final EditProfileScreen screen;

    public ClickForwardListener(EditProfileScreen yourProfileScreen) {
        this.screen = yourProfileScreen;
    }

    @Override
    public final void onClick(View view) {
        this.screen.saveProfile();
    }
}
