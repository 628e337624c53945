/*
 * Click handler that calls setKeyboardVisible(true) on the crash screen's message input.
 */
package app.screens;

import android.view.View;

public final class RefreshClickListener implements View.OnClickListener {
    public final CrashScreen screen;

    public RefreshClickListener(CrashScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        this.screen.messageInput.setKeyboardVisible(true);
    }
}
