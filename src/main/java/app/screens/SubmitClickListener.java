/*
 * Handles the profile save tap. Without photos it shakes the tapped view and scrolls to the
 * add-media button; with photos it saves when profile data is present.
 */
package app.screens;

import android.view.View;

import app.core.Dimens;
import app.ui.cards.DimmableButton;
import app.ui.cards.LoadingDotsView;
import app.ui.cards.NoOverlayScrollView;
import app.util.AngleUtils;

public final class SubmitClickListener implements View.OnClickListener {
    public final EditProfileScreen profileScreen;

    public SubmitClickListener(EditProfileScreen editProfileScreen) {
        this.profileScreen = editProfileScreen;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EditProfileScreen profileScreen = this.profileScreen;
        boolean hasMedia = profileScreen.mediaAdapter.photos.size() > 0;
        if (!hasMedia) {
            // If the add-media button exists, the scroll brings it into view with largePadding
            // plus padding as the margin.
            AngleUtils.shake(view);
            DimmableButton addMediaButton = profileScreen.addMediaButton;
            if (addMediaButton != null) {
                NoOverlayScrollView scrollView = profileScreen.scrollView;
                int buttonHeight = Dimens.buttonHeight;
                scrollView.scrollWhenReady(addMediaButton, Dimens.largePadding + Dimens.padding);
            }
        } else if (profileScreen.profileData != null) {
            profileScreen.pendingDetailsSave = true;
            profileScreen.saveProfile();
        }
    }
}
