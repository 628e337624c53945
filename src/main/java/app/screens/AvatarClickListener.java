/*
 * Handles a tap on an avatar in FaceSelfieScreen's list. A stock avatar that the screen does not
 * report as owned opens a prompt whose follow-up is a DeleteAvatarTask. Any other avatar submits
 * its sticker path through SessionManager and closes the screen at once.
 */
package app.screens;

import android.view.View;

import app.adapters.StickerAdapter;
import app.ui.cards.TappableRecyclerView;
import app.util.Helpers;
import app.worker.SessionManager;

import java.util.Arrays;

public final class AvatarClickListener implements TappableRecyclerView.OnItemClickListener {
    public final FaceSelfieScreen screen;

    public AvatarClickListener(FaceSelfieScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onItemClick(View view, int position) {
        FaceSelfieScreen screen = this.screen;
        final int avatarId = screen.adapter.items[position];
        // Arrays.binarySearch needs StickerAdapter.stickerIds sorted ascending; on an unsorted
        // array it can miss a stock id and treat it as non-stock.
        final boolean stockAvatar = Arrays.binarySearch(StickerAdapter.stickerIds, avatarId) >= 0;

        if (stockAvatar && !screen.hasAvatar(avatarId)) {
            screen.showPrompt(Helpers.concatStringInt("avatar", avatarId), 1, new DeleteAvatarTask(screen, avatarId, position));
        } else {
            SessionManager session = SessionManager.getInstance();

            // Submit, finish, then navigate back: DeleteAvatarTask runs the same sequence after
            // the prompt.
            session.submitString(screen.adapter.getStickerPath(position));
            screen.finishActivity();
            screen.navigateBack();
        }
    }
}
