package app.screens;

import android.view.View;

import com.engine.gboard.GBoardController;

import app.controller.UserDatabase;
import app.worker.SessionManager;

/**
 * Shared instance for "Update sticker keyboard": hands the user's current sticker to the keyboard
 * integration again, this time asking it to sync.
 */
public final class KeyboardSettingsClickListener implements View.OnClickListener {
    public static final KeyboardSettingsClickListener instance = new KeyboardSettingsClickListener();

    @Override
    public void onClick(View view) {
        long userId = SessionManager.getInstance().userId;
        String sticker = UserDatabase.getInstance().getUserOrPlaceholder(userId).code;
        GBoardController.getInstance().setName(sticker, true);
    }
}
