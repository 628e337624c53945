/*
 * Sends a profile message for profileId, but only when PremiumController reports
 * hasPostCreateChat. It hides the keyboard and clears focus on the owner's message input, submits
 * the profile's limit, then asks ChatManager to send a message carrying that limit. Otherwise it
 * does nothing.
 */
package app.ui.cards;

import app.controller.PremiumController;
import app.chat.ChatManager;

public final class ProfileRunnable implements Runnable {

    public final ProfileCardView owner;
    public final String         profileId;

    public ProfileRunnable(final ProfileCardView owner,
                           final String profileId) {
        this.owner = owner;
        this.profileId = profileId;
    }

    @Override
    public final void run() {
        final ProfileCardView owner = this.owner;
        if (PremiumController.getInstance().hasPostCreateChat()) {
            owner.messageInput.inputField.setKeyboardVisible(false);
            owner.messageInput.clearFocus();
            owner.submitChoice(owner.profile.getLimit(), true);
            ChatManager.getInstance().sendMessage(this.profileId,
                owner.profile.getLimit(), "profile", 3, 0L, 0, false);
        }
    }
}
