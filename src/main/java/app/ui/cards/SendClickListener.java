/*
 * Send button on a profile card; it needs text and a profile. If hasPostCreateChat is false, it
 * passes a ProfileRunnable to the activity's showPaymentProgress. Otherwise it hides the keyboard,
 * submits a positive choice and sends the text as a message to profile.getLimit().
 */
package app.ui.cards;

import android.text.TextUtils;
import android.view.View;

import com.tellaria.StartActivity;

import app.chat.ChatManager;
import app.controller.PremiumController;
import d.e1.b.b.g.j.u;

public final class SendClickListener implements View.OnClickListener {

    public final ProfileCardView owner;

    public SendClickListener(final ProfileCardView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        final String text = owner.messageInput.getText();

        // Empty text or a missing profile goes to u.J on the input field instead of sending.
        if (TextUtils.isEmpty(text) || (owner.profile == null)) {
            u.J(owner.messageInput.inputField);
        } else {
            if (!PremiumController.getInstance().hasPostCreateChat()) {
                final StartActivity activity = StartActivity.findActivity(view.getContext());

                if (activity == null) {
                    u.J(owner.messageInput.inputField);
                } else {
                    activity.showPaymentProgress("new_chat", 1, new ProfileRunnable(owner, text));
                }
            } else {
                // The text was read at the start, so later changes to the card do not affect what
                // is sent.
                owner.messageInput.inputField.setKeyboardVisible(false);
                owner.messageInput.clearFocus();
                owner.submitChoice(owner.profile.getLimit(), true);

                ChatManager.getInstance().sendMessage(text, owner.profile.getLimit(), "profile", 3, 0L, 0, false);
            }
        }
    }
}
