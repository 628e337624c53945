package join;

import android.view.View;

import app.managers.media.CameraTask;

/**
 * "Open account file" on the first sign-up page: picks an account file through CameraTask, which
 * then opens it on the account screen.
 */
public final class OpenAccountClickListener implements View.OnClickListener {
    public final JoinStartScreen screen;

    public OpenAccountClickListener(JoinStartScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        CameraTask.getInstance().open(screen);
    }
}
