/*
 * Guards the verification toggle on EditProfileScreen. When the toggle is switched on and
 * SessionManager's tag list lacks "verification", the toggle is switched back off and
 * StartActivity.showPaymentProgress is called for that entry, with a VerificationRequestCallback
 * passed along.
 */
package app.screens;

import android.widget.CompoundButton;

import com.tellaria.StartActivity;

import app.worker.SessionManager;

public final class VerificationCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final EditProfileScreen screen;

    public VerificationCheckListener(EditProfileScreen yourProfileScreen) {
        this.screen = yourProfileScreen;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        EditProfileScreen profileScreen = this.screen;
        // without the verification feature the toggle is reset and the feature is requested once
        if (isChecked && !profileScreen.recording && !SessionManager.getInstance().tagList.contains("verification")) {
            // recording is set before the toggle is reset, so later checks skip this branch while
            // it stays true; setChecked(false) re-enters this method with isChecked false, which
            // the first condition also skips.
            profileScreen.recording = true;
            profileScreen.verifiedToggle.setChecked(false);
            VerificationRequestCallback callback = new VerificationRequestCallback(profileScreen);
            StartActivity activity = profileScreen.getStartActivity();
            // With no StartActivity the toggle is still reset, but no request is shown.
            if (activity != null) {
                activity.showPaymentProgress("verification", 1, callback);
            }
        }
    }
}
