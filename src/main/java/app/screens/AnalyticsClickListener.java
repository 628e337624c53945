/*
 * On each tap, opens a fixed Instagram profile through ExternalLinks and then calls
 * scheduleRefresh(1) on the owning PremiumMoreScreen, in that order.
 */
package app.screens;

import android.view.View;

import app.core.ExternalLinks;

public final class AnalyticsClickListener implements View.OnClickListener {
    public final PremiumMoreScreen screen;

    @Override
    public final void onClick(View view) {
        final PremiumMoreScreen screen = this.screen;

        ExternalLinks.openInstagram("example_profile");
        screen.scheduleRefresh(1);
    }

    public AnalyticsClickListener(PremiumMoreScreen screen) {
        this.screen = screen;
    }
}
