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
        if (isChecked && !profileScreen.verificationRequested && !SessionManager.getInstance().features.contains("verification")) {
            profileScreen.verificationRequested = true;
            profileScreen.verificationToggle.setChecked(false);
            VerificationRequestCallback callback = new VerificationRequestCallback(profileScreen);
            StartActivity activity = profileScreen.getParentActivity();
            // Without a parent activity nothing is requested, yet the flag stays set.
            if (activity != null) {
                activity.requestFeature("verification", 1, callback);
            }
        }
    }
}
