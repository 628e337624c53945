/*
 * Clears the profile screen's recording flag and sets its verified toggle to whether the session's
 * tag list holds "verification", so the toggle follows the session state.
 */
package app.screens;

import app.worker.SessionManager;

public final class VerificationRunnable implements Runnable {
    public final EditProfileScreen screen;

    public VerificationRunnable(EditProfileScreen editProfileScreen) {
        this.screen = editProfileScreen;
    }

    @Override
    public final void run() {
        EditProfileScreen profileScreen = this.screen;
        profileScreen.recording = false;
        profileScreen.verifiedToggle.setChecked(SessionManager.getInstance().tagList.contains("verification"));
    }
}
