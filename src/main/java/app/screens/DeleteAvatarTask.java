/*
 * Runs after the avatar prompt opened by AvatarClickListener. Only if FaceSelfieScreen now reports
 * the avatar as owned does it submit the sticker path at the stored adapter position and close the
 * screen.
 */
package app.screens;

import app.worker.SessionManager;

public final class DeleteAvatarTask implements Runnable {
    public final int avatarId;
    public final FaceSelfieScreen screen;
    public final int position;

    public DeleteAvatarTask(FaceSelfieScreen faceSelfieScreen, int avatarId, int position) {
        this.screen = faceSelfieScreen;
        this.avatarId = avatarId;
        this.position = position;
    }

    @Override
    public final void run() {
        FaceSelfieScreen screen = this.screen;
        final int avatarId = this.avatarId;
        final int position = this.position;

        // If the avatar is still not owned, nothing happens and the screen stays open.
        if (screen.hasAvatar(avatarId)) {
            SessionManager session = SessionManager.getInstance();

            // position is the adapter position captured when the avatar was tapped.
            session.submitString(screen.adapter.getStickerPath(position));
            screen.finishActivity();
            screen.navigateBack();
        }
    }
}
