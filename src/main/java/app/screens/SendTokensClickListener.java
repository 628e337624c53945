package app.screens;

import android.os.Bundle;
import android.view.View;

/**
 * The "send tokens" row of another user's profile: opens SendTokenScreen for that user (its "id"
 * argument, read there as an int).
 */
public final class SendTokensClickListener implements View.OnClickListener {
    public final ProfileScreen screen;

    public SendTokensClickListener(ProfileScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        Bundle args = new Bundle();
        args.putInt("id", (int) screen.profile.checkedAt());
        SendTokenScreen tokenScreen = new SendTokenScreen();
        tokenScreen.setArguments(args);
        screen.pushScreen(tokenScreen);
    }
}
