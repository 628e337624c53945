/*
 * Re-evaluates the save button on each update of the code input: a valid length undims it, and any
 * other result dims it.
 */
package app.screens;

import app.ui.cards.CounterEditText;

public final class ToggleStateCallback implements CounterEditText.UpdateListener {
    public final SaveAccountScreen screen;

    public ToggleStateCallback(SaveAccountScreen emailRegistrationScreen) {
        this.screen = emailRegistrationScreen;
    }

    @Override
    public final void onUpdate() {
        SaveAccountScreen emailRegistrationScreen = this.screen;
        if (emailRegistrationScreen.codeInput.isLengthValid()) {
            emailRegistrationScreen.saveButton.undim();
        } else {
            emailRegistrationScreen.saveButton.dim();
        }
    }
}
