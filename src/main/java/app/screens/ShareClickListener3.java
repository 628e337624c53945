package app.screens;

import android.view.View;

import app.core.ExternalLinks;

public final class ShareClickListener3 implements View.OnClickListener {
    public final ProfileScreen screen;

    public ShareClickListener3(ProfileScreen profileScreen) {
        this.screen = profileScreen;
    }

    @Override
    public final void onClick(View view) {
        // Hands the profile's share link to openTikTok; the tapped view is unused.
        ExternalLinks.openTikTok(screen.profile.agent());
    }
}
