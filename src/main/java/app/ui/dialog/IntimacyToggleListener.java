/*
 * Flips the owner's camera view between its two useBackCamera states, releasing the camera on each
 * flip, and saves the new value under is_intimacy_face.
 */
package app.ui.dialog;

import android.view.View;

import app.core.ObjectStore;

public final class IntimacyToggleListener implements View.OnClickListener {
    public final ConfirmDialog owner;

    public IntimacyToggleListener(ConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if(this.owner.cameraView.useBackCamera) {
            if(this.owner.cameraView.useBackCamera) {
                this.owner.cameraView.useBackCamera = false;
                this.owner.cameraView.release();
            }
        } else if(!this.owner.cameraView.useBackCamera) {
            this.owner.cameraView.useBackCamera = true;
            this.owner.cameraView.release();
        }
        // Saved after the flip, so the stored value is the state now in effect.
        ObjectStore.getInstance().putBoolean("is_intimacy_face", this.owner.cameraView.useBackCamera);
    }
}
