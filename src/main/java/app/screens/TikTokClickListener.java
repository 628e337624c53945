/*
 * Click handler that passes the profile's agent() value to ExternalLinks.openTikTok for the
 * profile screen's profile.
 */
package app.screens;

import android.view.View;

import app.core.ExternalLinks;

public final class TikTokClickListener implements View.OnClickListener {
    public final ProfileScreen screen;

    public TikTokClickListener(ProfileScreen profileScreen) {
        this.screen = profileScreen;
    }

    @Override
    public final void onClick(View view) {
        ExternalLinks.openTikTok(screen.profile.agent());
    }
}
