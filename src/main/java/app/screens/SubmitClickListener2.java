package app.screens;

import android.view.View;

/**
 * Saves the account when the submit view is clicked.
 */
public final class SubmitClickListener2 implements View.OnClickListener {
    public final SaveAccountScreen screen;

    public SubmitClickListener2(SaveAccountScreen saveAccountScreen) {
        this.screen = saveAccountScreen;
    }

    @Override
    public final void onClick(View view) {
        this.screen.saveAccount();
    }
}
