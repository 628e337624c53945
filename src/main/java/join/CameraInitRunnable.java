package join;

/**
 * Runs once the sign-up camera has started: capturing is possible from then on, so the create
 * button is made active.
 */
public final class CameraInitRunnable implements Runnable {
    public final JoinStickerScreen screen;

    public CameraInitRunnable(JoinStickerScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.captureEnabled = true;
        if (screen.createButton != null)
            screen.createButton.undim();
    }
}
