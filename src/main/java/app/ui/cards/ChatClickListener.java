/*
 * Click handler that opens a profile screen for the card's profile source and current index,
 * passing the card itself. It acts only when the card is visible, has a non-null, non-empty
 * profile and an index of zero or more.
 */
package app.ui.cards;

import android.view.View;

import com.tellaria.StartActivity;

import app.screens.ProfileScreen;

public final class ChatClickListener implements View.OnClickListener {
    public final ProfileCardView owner;

    public ChatClickListener(ProfileCardView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if(owner.visible && owner.profile != null && owner.currentIndex >= 0 && !owner.profile.isEmpty()) {
            StartActivity.showFragment(owner.getContext(), ProfileScreen.newInstance(
                    owner.profile.source, owner.currentIndex, owner, null, true));
        }
    }
}
