package app.screens;

import android.view.View;

/**
 * The style screen's wallpaper button: picks a picture for the chat background.
 */
public final class ClickListener implements View.OnClickListener {
    public final StyleScreen screen;

    public ClickListener(StyleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.pickWallpaper();
    }
}
