/*
 * Handles the choice from a dialog opened for one profile photo. Option 0 removes the photo at the
 * position captured when this callback was built and refreshes the add-media button. Any other
 * option does nothing.
 */
package app.screens;

import app.ui.dialog.DialogBuilder;

public final class PositionCallback implements DialogBuilder.Callback {
    public final EditProfileScreen profileScreen;
    public final int mediaPosition;

    public PositionCallback(EditProfileScreen editProfileScreen, int i) {
        this.profileScreen = editProfileScreen;
        this.mediaPosition = i;
    }

    @Override // app.ui.dialog.DialogBuilder.Callback
    public final void onChoice(int option) {
        EditProfileScreen profileScreen = this.profileScreen;
        int mediaPosition = this.mediaPosition;
        if (option == 0) {
            profileScreen.mediaAdapter.removePhoto(mediaPosition);
            profileScreen.updateMediaButton();
        }
    }

}
