/*
 * Handles the add-media button: with a free slot in the screen's media adapter it opens the media
 * picker, otherwise it refreshes the button state instead.
 */
package app.screens;

import android.view.View;

public final class AddMediaClickListener implements View.OnClickListener {
    public final EditProfileScreen screen;

    public AddMediaClickListener(final EditProfileScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(final View view) {
        if (!screen.mediaAdapter.hasFreeSlot()) {
            d.e1.b.b.g.j.u.J(view);
            screen.updateMediaButton();
        } else {
            screen.openMediaPicker();
        }
    }
}
