/*
 * Click handler holding one CrashScreen; a click on any view it is set on leaves that screen
 * through navigateBack.
 */
package app.screens;

import android.view.View;

public final class CrashBackClickListener implements View.OnClickListener {
    public final CrashScreen screen;

    public CrashBackClickListener(CrashScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        // Only navigates back; no other state changes.
        this.screen.navigateBack();
    }
}
