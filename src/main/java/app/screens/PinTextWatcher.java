package app.screens;

import app.ui.cards.CounterEditText;

/**
 * Height edits on the profile form: refreshes the save button like a nickname edit does.
 */
public final class PinTextWatcher implements CounterEditText.UpdateListener {
    public final EditProfileScreen screen;

    public PinTextWatcher(EditProfileScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onUpdate() {
        ConnectivityRefresher.refresh(screen);
    }
}
