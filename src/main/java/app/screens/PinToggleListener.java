package app.screens;

import android.widget.CompoundButton;

import com.tellaria.StartActivity;

/**
 * The post editor's pin toggle. Pinning needs a pin credit (or a post that is pinned already):
 * without one the toggle goes back off and the payment flow for "pin_post" opens; when it ends,
 * ChecklistRunnable turns the toggle on if a credit has arrived.
 */
public final class PinToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final FeedPostScreen screen;

    public PinToggleListener(FeedPostScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked && !screen.isPostingAllowed()) {
            screen.pinOption.setChecked(false);
            StartActivity activity = screen.getStartActivity();
            if (activity != null && !screen.pendingUpdate) {
                screen.pendingUpdate = true;
                activity.showPaymentProgress("pin_post", 1, new ChecklistRunnable(screen));
            }
            return;
        }
        screen.updateSubmitState();
    }
}
