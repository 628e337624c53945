/*
 * On each tap, passes its SaveAccountScreen to TaskRunner.saveAccount, with no check of its own
 * before the call.
 */
package app.screens;

import android.view.View;

import app.tasks.TaskRunner;

public final class RegisterClickListener implements View.OnClickListener {
    public final SaveAccountScreen screen;

    public RegisterClickListener(SaveAccountScreen emailRegistrationScreen) {
        this.screen = emailRegistrationScreen;
    }

    @Override
    public final void onClick(View view) {
        SaveAccountScreen accountScreen = this.screen;
        TaskRunner.getInstance().saveAccount(accountScreen);
    }
}
