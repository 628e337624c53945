package app.screens;

import app.ui.cards.CounterEditText;

/**
 * Nickname edits on the profile form: the save button is active only while the nickname and the
 * height are acceptable (the same limits saveProfile checks).
 */
public final class ConnectivityRefresher implements CounterEditText.UpdateListener {
    public final EditProfileScreen screen;

    public ConnectivityRefresher(EditProfileScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onUpdate() {
        refresh(screen);
    }

    public static void refresh(EditProfileScreen screen) {
        if (screen.saveButton == null || screen.nicknameField == null)
            return;
        String nickname = screen.nicknameField.getTextString();
        boolean valid = !nickname.isEmpty() && nickname.length() <= 32;
        if (screen.heightField != null) {
            int height = app.core.AppUtils.parseInt(screen.heightField.getTextString());
            valid &= !((height > 0 && height < 120) || height > 240);
        }
        if (valid)
            screen.saveButton.label.undim();
        else
            screen.saveButton.label.dim();
    }
}
