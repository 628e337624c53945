/*
 * Opens Instagram through ExternalLinks, passing the shown profile's comment() value.
 */
package app.screens;

import android.view.View;

import app.core.ExternalLinks;

public final class InstagramClickListener implements View.OnClickListener {
    public final ProfileScreen screen;

    public InstagramClickListener(ProfileScreen profileScreen) {
        this.screen = profileScreen;
    }

    @Override
    public final void onClick(View view) {
        ExternalLinks.openInstagram(this.screen.profile.comment());
    }
}
