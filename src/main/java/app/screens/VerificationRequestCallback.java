package app.screens;

/**
 * Runs when the payment flow for the verification feature ends: the profile form's verified
 * toggle is synced with what the session now holds (VerificationRunnable).
 */
public final class VerificationRequestCallback implements Runnable {
    public final EditProfileScreen screen;

    public VerificationRequestCallback(EditProfileScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        new VerificationRunnable(screen).run();
    }
}
