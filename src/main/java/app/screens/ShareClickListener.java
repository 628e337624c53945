/*
 * On click, opens a fixed external profile through ExternalLinks and then asks the premium screen
 * to schedule a refresh with the value 3.
 */
package app.screens;

import android.view.View;

import java.util.Objects;

import app.core.ExternalLinks;

public final class ShareClickListener implements View.OnClickListener {

    public final PremiumMoreScreen screen;

    public ShareClickListener(PremiumMoreScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        PremiumMoreScreen screen = this.screen;
        Objects.requireNonNull(screen);

        ExternalLinks.openTikTok("example_profile");
        screen.scheduleRefresh(3);
    }
}
