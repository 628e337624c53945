/*
 * Click handler that closes its ProfileScreen through navigateBack each time the bound view is
 * tapped.
 */
package app.screens;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final ProfileScreen screen;

    @Override
    public final void onClick(View view) {
        final ProfileScreen screen = this.screen;

        screen.navigateBack();
    }

    public DismissClickListener(ProfileScreen screen) {
        this.screen = screen;
    }
}
